// Stand-in for the QQ open SDK's error record, under the renamed name the code uses
// (com.tencent.tauth.d): c is the error's detail text.
package com.tencent.tauth;

public class d {
	public String c;
}
