/*
 * Shows a loading screen, asks the server whether the user's pay password is set, and then swaps
 * one of two child fragments into fragmentContainer based on the answer. loadData calls
 * loadPayPwdStatus, and the reply comes back through payPwdStatusHandler to handlePayPwdStatus.
 * That method sets payPwdSet and the static account, and refreshChildFragment then replaces the
 * container content. When the unset-password child calls submitBind through the listener
 * interface, the reply goes through bindHandler to handleBindResult. On success, handleBindResult
 * marks the password as set and shows the count-money fragment instead.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zy.ui.GlobalConfig;
import com.zy.ui.R;
import com.zy.zy6618.widget.BaseFragment;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.CommonUtils;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 铜钱管理
 */
public class PersonMyScoreManageFragment extends BaseFragment implements PersonPayUnsetPwdFragment.AnhuitongBindListener {

    /**
     * Inflated on its own and added to layAll at runtime, so the loading and error views sit on
     * top of the fragment container.
     */
    private View loadingView = null;												//网络读取进度屏
    LinearLayout netLoadingLayout = null;											//数据加载布局
    private LinearLayout netErrorLayout = null;									//网络错误布局
    private ImageView loadingImage;												//数据加载动画
    FrameLayout fragmentContainer;				//子Fragment容器

    /**
     * Becomes true only after a successful status reply with a non-empty returnData has been
     * parsed.
     */
    boolean accountLoaded = false;									//支付密码是否已初始化
    /**
     * Decides which child refreshChildFragment shows: true gives the count-money fragment and
     * false gives the unset-password fragment.
     */
    private boolean payPwdSet = false;												//是否设置了支付密码
    private PersonMyCountMoneyFragment countMoneyFragment;
    private FragmentTransaction transaction;
    private PersonPayUnsetPwdFragment unsetPwdFragment;
    /**
     * Static, so one value is shared by every instance. It is written from the status reply and
     * overwritten by the bound user name after a successful bind.
     */
    public static String account;									//绑定到得安徽通的合作客户
    /**
     * Remembered in submitBind because handleBindResult copies it into account once the bind
     * succeeds.
     */
    private String userName;													//待绑定的安徽通客户名称

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_person_pay_pwd, null);

        fragmentContainer = (FrameLayout) view.findViewById(R.id.fragmentContainer);

        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_loading_error, null);
        FrameLayout layout = (FrameLayout) view.findViewById(R.id.layAll);
        layout.addView(loadingView);

        //读取网络或失败布局控件
        netLoadingLayout = (LinearLayout) loadingView.findViewById(R.id.layNetLoading);
        netErrorLayout = (LinearLayout) loadingView.findViewById(R.id.layNetError);

        loadingImage = (ImageView) loadingView.findViewById(R.id.imgLoading);

        //点击网络重试事件
        Button btnReloading = (Button) loadingView.findViewById(R.id.btnNetRetry);
        // The retry button on the error layout is handled by a separate listener class that holds
        // this fragment.
        btnReloading.setOnClickListener(new ScoreManageClickListener(this));

        return view;
    }


    @Override
    public void loadData() {
        // Each load goes through the full path, with the spinner shown and the container hidden.
        loadPayPwdStatus(true);
    }

    /**
     * 获取支付密码的状态
     * @param showLoading	是否显示加载动画
     */
    final void loadPayPwdStatus(boolean showLoading) {
        // With showLoading false, the current screen stays visible while the request runs.
        if(showLoading){
            fragmentContainer.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.GONE);
            netLoadingLayout.setVisibility(View.VISIBLE);
            // Relies on the imgLoading background being an AnimationDrawable; any other drawable
            // makes this cast throw.
            AnimationDrawable anim = (AnimationDrawable) loadingImage.getBackground();
            anim.start();
        }

        JSONObject reqObj = new JSONObject();

        // A failed put is swallowed, so the request still goes out with whatever fields were
        // added.
        try {
            reqObj.put("userId", GlobalConfig.userId);
            reqObj.put("userPwd", GlobalConfig.userPwd);
        } catch (Exception ex) { }

        // The reply goes to payPwdStatusHandler, which feeds handlePayPwdStatus.
        ApiRequest req = new ApiRequest(payPwdStatusHandler);
        req.post(getActivity(), false, "https://app2.example/api.aspx", "getPayPwdStatus", reqObj.toString());
    }

    @SuppressLint("HandlerLeak")
    Handler payPwdStatusHandler = new ScoreManageHandler(this);

    /**
     * 处理支付密码状态数据
     * @param responseData	返回的数据
     */
    final void handlePayPwdStatus(String responseData) {
        // With these defaults, a reply with no status field is treated as a failure ("0") with an
        // empty message.
        String status = "0", statusMsg = "";

        try {
            JSONObject obj = new JSONObject(responseData);

            if(obj.has("status")) status = obj.getString("status");
            if(obj.has("statusMsg")) statusMsg = obj.getString("statusMsg");

            // All UI work is skipped once the fragment is detached, because getActivity and
            // getString need an attached fragment.
            if(isAdded()){
                if(status.equals("1")){
                    String json = obj.getString("returnData");

                    // An empty returnData leaves every flag untouched and no child fragment is
                    // swapped in.
                    if(json.length() > 0){
                        JSONObject returnData = obj.getJSONObject("returnData");

                        if(returnData.has("status")){
                            // Only "0" and "1" change payPwdSet; any other value keeps the
                            // previous flag, which is false on a first load, so the unset-password
                            // screen appears.
                            if(URLDecoder.decode(returnData.getString("status"), "UTF-8").equals("0"))
                                payPwdSet = false;
                            else if(URLDecoder.decode(returnData.getString("status"), "UTF-8").equals("1"))
                                payPwdSet = true;
                        }
                        accountLoaded = true;
                        // getString throws if account is missing, which sends control to the catch
                        // block and its generic error toast.
                        account = URLDecoder.decode(returnData.getString("account"), "UTF-8");

                        refreshChildFragment();
                    }
                }
                else {
                    if(isAdded()){
                        // The server message is cut to at most 255 characters; for example, a
                        // 300-character message shows only its first 255.
                        Toast.makeText(getActivity(), getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        catch(Exception ex) {
            if(isAdded()){
                AppUtils.showErrorToast(getActivity());
            }
            ex.printStackTrace();
        }
    }

    @SuppressLint("HandlerLeak")
    Handler bindHandler = new ScoreManageLoadHandler(this);

    /**
     * 绑定安徽通结果处理
     * @param responseData	返回的数据
     */
    final void handleBindResult(String responseData) {
        String status = "0", statusMsg = "";

        try {
            JSONObject obj = new JSONObject(responseData);

            if(obj.has("status")) status = obj.getString("status");
            if(obj.has("statusMsg")) statusMsg = obj.getString("statusMsg");

            if(isAdded()){
                if(status.equals("1")){
                    CommonUtils.showMessage(getActivity(), getString(R.string.Person_pay_anhuitong_success));
                    // A successful bind is taken to mean the password is now set, without querying
                    // the status again, so the count-money screen follows.
                    payPwdSet = true;
                    account = userName;
                    refreshChildFragment();
                }
                else {
                    if(isAdded()){
                        Toast.makeText(getActivity(), getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        catch(Exception ex) {
            if(isAdded()){
                AppUtils.showErrorToast(getActivity());
            }
            ex.printStackTrace();
        }
    }

    /**
     * 判断Fragment状态，刷新子Fragment
     */
    private void refreshChildFragment(){
        // Each refresh starts a new transaction and stores it in the field.
        transaction = getChildFragmentManager().beginTransaction();

        if(payPwdSet){
            // Both children are created lazily once and reused, so switching back and forth keeps
            // the same instances.
            if(countMoneyFragment == null){
                countMoneyFragment = new PersonMyCountMoneyFragment();
            }
            transaction.replace(R.id.fragmentContainer, countMoneyFragment);
        }else{
            if(unsetPwdFragment == null){
                unsetPwdFragment = new PersonPayUnsetPwdFragment();
            }
            transaction.replace(R.id.fragmentContainer, unsetPwdFragment);
        }

        // commitAllowingStateLoss lets the swap go through even when the reply arrives after state
        // was saved; when the fragment is detached, the transaction is built but never committed.
        if(isAdded()){
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 绑定安徽通
     */
    @Override
    public void submitBind(String account, String pwd) {
        // Called by the unset-password child fragment through the bind listener interface.
        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("userId", GlobalConfig.userId);
            reqObj.put("userPwd", GlobalConfig.userPwd);
            reqObj.put("userName", account);
            // The raw password is not sent; AppUtils.md5 is applied three times, nested, and only
            // the result is put in the request.
            reqObj.put("pwdLogin", AppUtils.md5(AppUtils.md5(AppUtils.md5(pwd))));

        } catch (Exception ex) { }
        // Saved before the request because handleBindResult has no other source for the name.
        userName = account;

        ApiRequest req = new ApiRequest(bindHandler);
        req.post(getActivity(), true, "https://app2.example/api.aspx", "setBindAnhuitong", reqObj.toString());
    }
}
