/*
 * Collects a feedback message with a type, a contact and the content, then submits it. onCreate
 * builds the views and registers this activity as the click listener for the back button, the four
 * type buttons and the submit button. onClick routes the type buttons to selectQuestion, which
 * keeps selectedType as the index of the one selected button, or -1. Submit runs validateInput,
 * and if it passes, submitFeedback posts the data through ApiRequest with handler as the receiver.
 * proRequestResult reads the reply, closing the screen on success or showing the server message.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.CommonUtils;
import com.zy.ui.GlobalConfig;
import com.zy.ui.R;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 用户中心板块Activity(意见反馈主类文件)
 */
public class PersonMyFeedBackActivity extends Activity implements
        View.OnClickListener {
    // 反馈输入内容、用户电话、邮箱输入框
    private EditText contentEdit;
    private EditText contactEdit;
    // 反馈类型
    private Button questionButton1;
    private Button questionButton2;
    private Button questionButton3;
    private Button questionButton4;
    /**
     * Holds the four type buttons in order; selectedType indexes into it.
     */
    private Button[] questionButtons;
    // 所选反馈类型值
    private int selectedType = -1;

    @SuppressLint("HandlerLeak")
    Handler handler = new FeedBackHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initViews, since findViewById searches the inflated
        // layout.
        setContentView(R.layout.activity_person_feed_back);
        initViews();
        bindListeners();
    }

    /**
     * 初始化控件,将ui绑定布局
     */
    private void initViews() {
        ((TextView) findViewById(R.id.txtTitle))
                .setText(R.string.title_person_feed_back);
        findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);
        contentEdit = (EditText) findViewById(R.id.etFeedBackContent);
        contactEdit = (EditText) findViewById(R.id.etContact);
        // When logged in, the contact field is prefilled with the user id and can still be edited.
        if (GlobalConfig.loggedIn == true) {
            contactEdit.setText(GlobalConfig.userId);
        }
        questionButton1 = (Button) findViewById(R.id.btnQuestion1);
        questionButton2 = (Button) findViewById(R.id.btnQuestion2);
        questionButton3 = (Button) findViewById(R.id.btnQuestion3);
        questionButton4 = (Button) findViewById(R.id.btnQuestion4);
        // Array order follows btnQuestion1 to btnQuestion4, giving indexes 0 to 3.
        questionButtons = new Button[]{questionButton1, questionButton2,
                questionButton3, questionButton4};
    }

    /**
     * 添加监听对所有按钮添加点击监听
     */
    private void bindListeners() {
        findViewById(R.id.btnTitleBack).setOnClickListener(this);
        findViewById(R.id.btnQuestion1).setOnClickListener(this);
        findViewById(R.id.btnQuestion2).setOnClickListener(this);
        findViewById(R.id.btnQuestion3).setOnClickListener(this);
        findViewById(R.id.btnQuestion4).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    /*
     * 监听的按钮点击所作出的触发
     * @param view 按钮视图
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnTitleBack: // 返回按钮
                finish();
                break;
            case R.id.btnQuestion1:
                selectQuestion(questionButton1);
                break;
            case R.id.btnQuestion2:
                selectQuestion(questionButton2);
                break;
            case R.id.btnQuestion3:
                selectQuestion(questionButton3);
                break;
            case R.id.btnQuestion4:
                selectQuestion(questionButton4);
                break;
            case R.id.btnSubmit: // 点击提交按钮
                // Nothing is sent unless validateInput passes; on failure it shows its own
                // message.
                if (validateInput()) {
                    submitFeedback();
                }
                break;
            default:
        }
    }

    /**
     * 判断用户输入(是否已选择反馈类型、填写了联系方式和反馈内容
     *
     * @return 是否输入正确
     */
    private boolean validateInput() {
        // Checks run in the order type, contact, content, and only the first failure is reported;
        // text of only spaces counts as empty because of trim.
        boolean bRet = false;
        if (selectedType < 0) {
            CommonUtils.showMessage(
                    this,
                    getResources().getString(R.string.person_feed_back_type_error));
        } else if (contactEdit.getText().toString().trim().equals("")) {
            CommonUtils
                    .showMessage(this,
                            getResources().getString(R.string.person_feed_back_contact_error));
        } else if (contentEdit.getText().toString().trim().equals("")) {
            CommonUtils
                    .showMessage(this,
                            getResources().getString(R.string.person_feed_back_content_error1));
        } else {
            bRet = true;
        }
        return bRet;
    }

    /**
     * 提交反馈
     */
    private void submitFeedback() {
        JSONObject temp = new JSONObject();
        try {
            // The type is the selected button's caption sent as is, while contact and content are
            // trimmed and URL-encoded as UTF-8, so a contact of "a b" is sent as "a+b".
            temp.put("type", questionButtons[selectedType].getText()
                    .toString());
            temp.put("contact", URLEncoder.encode(contactEdit.getText()
                    .toString().trim(), "UTF-8"));
            temp.put("content", URLEncoder.encode(contentEdit.getText()
                    .toString().trim(), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reply goes to handler.
        ApiRequest apiRequest = new ApiRequest(handler);
        // 提交意见反馈请求
        apiRequest
                .request(this, true, "http://app.service.example/api.aspx", "setUserComment", temp.toString());
    }

    /**
     * 处理提交反馈的返回结果
     *
     * @param response 请求结果
     */
    void proRequestResult(String response) {
        // Starting from "0" treats a reply without a status field as a failure.
        String status = "0";    // 成功失败标识符
        String statusMsg = "";  // 错误信息代码
        try {
            JSONObject ret = new JSONObject(response);
            // 状态值为1表示成功
            if (ret.has("status")) {
                status = ret.getString("status");
            }
            // 返回错误信息
            if (ret.has("statusMsg")) {
                statusMsg = ret.getString("statusMsg");
            }
            // On status "1", finish is called before the success message, so the message is shown
            // with this closing activity as its context.
            if (status.equals("1")) {
                // 显示退出，并且弹出提交成功的消息
                this.finish();
                CommonUtils.showMessage(this,
                        getResources().getString(R.string.person_feed_back_submit_success));
            } else {
                // statusMsg is shown up to its first 255 characters after the plugin-error prefix.
                Toast
                        .makeText(this, getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG)
                        .show();
            }
        } catch (Exception e) {
            // JSON parse failures show the generic error toast and leave the screen open.
            AppUtils.showErrorToast(this);
            e.printStackTrace();
        }
    }

    /**
     * 选择反馈类型
     *
     * @param button 反馈类型按钮
     */
    private void selectQuestion(Button button) {
        // Clicking the selected button clears the choice to -1; any other click selects that
        // button, deselects the other three and stores its index, so pressing btnQuestion3 gives
        // selectedType 2.
        if (button.isSelected()) {
            button.setSelected(false);
            this.selectedType = -1;
        } else {
            for (int i = 0; i < questionButtons.length; i++) {
                if (questionButtons[i] == button) {
                    questionButtons[i].setSelected(true);
                    this.selectedType = i;
                } else {
                    questionButtons[i].setSelected(false);
                }
            }
        }
    }
}
