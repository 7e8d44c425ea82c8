// Stand-in for the Baidu Frontia SDK's module interface (com.baidu.frontia.framework.IModule).
package com.baidu.frontia.framework;

public interface IModule {
	void init(String key);
}
