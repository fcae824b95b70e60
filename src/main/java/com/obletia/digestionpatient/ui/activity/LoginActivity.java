/*
 * Signs a patient in with a phone number and an SMS code, using one text field and one confirm
 * button for both steps. The isRequestingCode flag picks the step. While it is true, the field
 * takes a phone number and a confirm tap requests an SMS. After a successful send the field is
 * cleared and capped at four characters, the flag is cleared, the countdown button appears and its
 * timer starts. A confirm tap then calls login() with the saved phone number and the typed code,
 * which stores the account details and either finishes the login flow or opens the profile form.
 */
package com.obletia.digestionpatient.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.obletia.digestionpatient.MyApplication;
import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.bean.BaseBean;
import com.obletia.digestionpatient.bean.LoginBean;
import com.obletia.digestionpatient.network.api.PatientApiService;
import com.obletia.digestionpatient.net.BaseObserver;
import com.obletia.digestionpatient.net.RetrofitManager;
import com.obletia.digestionpatient.net.RxSchedulers;
import com.obletia.digestionpatient.ui.base.BaseActivity;
import com.obletia.digestionpatient.ui.view.LoadingDialog;
import com.obletia.digestionpatient.utils.ActivityNavigator;
import com.obletia.digestionpatient.utils.CountDownTimerUtils;
import com.obletia.digestionpatient.utils.PhoneUtils;
import com.obletia.digestionpatient.utils.SpUtils;
import com.obletia.digestionpatient.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_input_phone_number)
    EditText mEtInputUsername;
    @BindView(R.id.imgBtn_login_username_delete)
    ImageButton mImgBtnLoginUsernameDelete;
    @BindView(R.id.btn_login_confirm)
    Button mBtnLoginConfirm;
    @BindView(R.id.btn_login_count_down)
    Button mBtnLoginCountDown;
    @BindView(R.id.tv_info)
    TextView mTvInfo;
    /**
     * Holds this activity for the anonymous Rx callbacks, where "this" would refer to the callback
     * object.
     */
    private Context context;
    /**
     * Created in initTermsAndCountDown. The label it writes on the resend button also serves as
     * the resend state that the countdown-button handler reads.
     */
    private CountDownTimerUtils countDownTimer;
    //当前是不是正在请求验证码,如果不是,那么就要更改界面的内容
    private boolean isRequestingCode = true;
    //请求验证码时的手机号
    private String phoneNumber = "";
    /**
     * Reused by login() for the profile-form arguments; each pass overwrites the same three keys.
     */
    private Bundle extras = new Bundle();

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        try {
            context = this;
            setTitleBarVisible(false);
            initTermsAndCountDown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTermsAndCountDown() {
        //（1）设置点击获取验证码即同意《消化内镜服务条款》
        try {
            // The clickable part starts right after the prefix, trailing space included. The
            // prefix is 11 characters and the whole text is 19, so both spans cover indices 11 to
            // 19 and only the terms title is coloured and tappable.
            String info = "点击获取验证码即同意 消化内镜服务条款";
            SpannableString requestCodeSpan = new SpannableString(info);
            String serviceTermsUrl = "http://api.clinic.example/html/patient/serviceTerms.html";
            UrlClickableSpan serviceTermsSpan = new UrlClickableSpan(serviceTermsUrl);
            // The colour span and the click span cover the same range, so the tappable part is
            // exactly the highlighted part.
            requestCodeSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), "点击获取验证码即同意 ".length(), info.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            requestCodeSpan.setSpan(serviceTermsSpan, "点击获取验证码即同意 ".length(), info.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvInfo.setMovementMethod(LinkMovementMethod.getInstance());//设置给TextView,否则无法响应点击事件
            mTvInfo.setHighlightColor(Color.parseColor("#36969696"));//点击时的背景色
            mTvInfo.setText(requestCodeSpan);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        //（2）倒计时：获取验证码按钮的文字显示为剩余秒数
        try {
            // The tick shows the seconds value with an "s" suffix. Completion and error both
            // restore the idle label, which is the exact text the resend handler checks before it
            // allows another request.
            countDownTimer = CountDownTimerUtils.create()
                    .setOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long seconds) throws Exception {
                            mBtnLoginCountDown.setText(seconds + "s");
                        }
                    })
                    .setOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            //倒计时完成之后,变回原来的内容
                            mBtnLoginCountDown.setText("获取验证码");
                        }
                    })
                    .setOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            try {
                                if (mBtnLoginCountDown != null) {
                                    mBtnLoginCountDown.setText("获取验证码");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    })
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //点击后打开服务条款的ClickableSpan
    class UrlClickableSpan extends ClickableSpan {
        private String url;

        public UrlClickableSpan(String url) {
            this.url = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the underline is turned off, and the ClickableSpan default is not called, so
            // this span adds no link colour; the ForegroundColorSpan over the same range supplies
            // the colour.
            ds.setUnderlineText(false);     //不显示下划线
        }

        @Override
        public void onClick(View widget) {
            try {
                Bundle extras = new Bundle();
                extras.putString("url", "http://api.clinic.example/html/patient/serviceTerms.html");
                // Opens WebActivity with the terms page passed under the "url" key.
                ActivityNavigator.startActivity(LoginActivity.this, WebActivity.class, extras);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initListener() {
        // textChanges emits the current text on subscribe and again on every edit, and the flag is
        // read at each emission, so the enable rule follows the step. When a successful send
        // clears the field with setText(""), that emission sees an empty string, which neither
        // rule accepts, so the button stays disabled until a code is typed.
        try {
            //（1）根据输入内容控制确认按钮是否可用
            RxTextView.textChanges(mEtInputUsername).map(new Function<CharSequence, Boolean>() {
                @Override
                public Boolean apply(CharSequence charSequence) throws Exception {
                    //不是请求验证码的时候就是做登录
                    if (isRequestingCode) {
                        // In the phone step the button is enabled only when PhoneUtils accepts the
                        // text as a mobile number.
                        if (PhoneUtils.isMobileNumber(charSequence.toString())) {
                            return true;
                        }
                    } else {
                        if (!TextUtils.isEmpty(charSequence)) {
                            return true;//只要不为空就好
                        }
                    }
                    return false;
                }
            }).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    mBtnLoginConfirm.setEnabled(aBoolean);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        //（2）关于获取验证码的逻辑,点击获取验证码的时候一定要做防抖动，不能可以轻易响应点击
        RxView.clicks(mBtnLoginConfirm)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // throttleFirst passes the first tap and drops the rest for two seconds.
                        // For example, taps at 0 s, 1 s and 2.5 s give actions at 0 s and 2.5 s.
                        // The flag then chooses between sending the SMS and logging in.
                        if (isRequestingCode) {
                            LoadingDialog.show(context, "正在获取验证码...");
                            // The number is saved before the field is reused for the code. login()
                            // and the resend handler both read this saved value, not the field.
                            phoneNumber = mEtInputUsername.getText().toString();
                            RetrofitManager.getInstance()
                                    .create(PatientApiService.class)
                                    .sendSms(phoneNumber)
                                    .compose(RxSchedulers.applySchedulers())
                                    .compose(bindToLifecycle())
                                    .subscribe(new BaseObserver<BaseBean>() {
                                        @Override
                                        protected void onSuccess(Object o) {
                                            try {
                                                LoadingDialog.dismiss();
                                                ToastUtils.showShort(context, "验证码已发送到您手机!");
                                                //（1）上面两个按钮原有的内容需要变化
                                                mBtnLoginConfirm.setText("登录");
                                                mEtInputUsername.setHint("请输入验证码");
                                                mEtInputUsername.setText("");
                                                mEtInputUsername.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});//最大输入验证码长度为4个字符
                                                mBtnLoginCountDown.setVisibility(View.VISIBLE);
                                                //（2）设置标记当前是登录的状态
                                                isRequestingCode = false;
                                                //倒计时开启了！
                                                countDownTimer.start();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        protected void onFailure(String msg) {
                                            // On a failed send the flag stays true, so the screen
                                            // remains in the phone step. The countdown button gets
                                            // the retry label, one of the two labels the resend
                                            // handler accepts.
                                            LoadingDialog.dismiss();
                                            try {
                                                countDownTimer.stop();//停止倒计时
                                                mBtnLoginCountDown.setText("请重试");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                        } else {
                            // Login step: the dialog is shown here and is dismissed by login()'s
                            // callbacks on both success and failure.
                            try {
                                LoadingDialog.show(context, "正在登录...");
                                login();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

        //（3）倒计时按钮的点击事件：重新发送验证码
        RxView.clicks(mBtnLoginCountDown)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The button label is the resend state. While the countdown runs it shows
                        // seconds, so taps are ignored; only the idle label or the retry label
                        // lets a resend through.
                        if (TextUtils.equals("获取验证码", mBtnLoginCountDown.getText().toString()) || TextUtils.equals("请重试", mBtnLoginCountDown.getText().toString())) {
                            // An empty saved number means no send has been requested from the
                            // confirm button yet, so the tap is ignored without feedback.
                            if (TextUtils.isEmpty(phoneNumber)) {
                                return;
                            }
                            LoadingDialog.show(context, "正在获取验证码...");
                            //重新发送验证码
                            RetrofitManager.getInstance()
                                    .create(PatientApiService.class)
                                    .sendSms(phoneNumber)
                                    .compose(RxSchedulers.applySchedulers())
                                    .compose(bindToLifecycle())
                                    .subscribe(new BaseObserver<BaseBean>() {
                                        @Override
                                        protected void onSuccess(Object o) {
                                            // This makes the same switch to code entry as the
                                            // first send, so a resend from the retry label also
                                            // moves the screen into the login step.
                                            try {
                                                LoadingDialog.dismiss();
                                                ToastUtils.showShort(context, "验证码已发送到您手机!");
                                                //（1）上面两个按钮原有的内容需要变化
                                                mBtnLoginConfirm.setText("登录");
                                                mEtInputUsername.setHint("请输入验证码");
                                                mEtInputUsername.setText("");
                                                mEtInputUsername.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});//最大输入验证码长度为4个字符
                                                mBtnLoginCountDown.setVisibility(View.VISIBLE);
                                                //（2）设置标记当前是登录的状态
                                                isRequestingCode = false;
                                                //重新获取验证码成功，倒计时重新起来
                                                countDownTimer.start();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        protected void onFailure(String msg) {
                                            // A failed resend leaves the retry label, so another
                                            // tap can try again.
                                            LoadingDialog.dismiss();
                                            try {
                                                countDownTimer.stop();
                                                mBtnLoginCountDown.setText("请重试");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                        }

                    }
                });
    }

    /**
     * 尝试登录
     */
    private void login() {
        //尝试登录
        RetrofitManager.getInstance()
                .create(PatientApiService.class)
                .login(phoneNumber, mEtInputUsername.getText().toString())
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseBean<LoginBean>>() {
                    @Override
                    protected void onSuccess(Object o) {
                        LoadingDialog.dismiss();
                        try {
                            // Push is resumed if it was stopped, so notifications start again once
                            // the user is signed in.
                            if (JPushInterface.isPushStopped(MyApplication.appContext)) {
                                JPushInterface.resumePush(MyApplication.appContext);
                            }
                            // The countdown stops once login succeeds, whatever the profile state.
                            countDownTimer.stop();
                            // The value handed to onSuccess is used directly as the LoginBean.
                            LoginBean loginBean = (LoginBean) o;
                            // patientAppId is saved in both branches. Other screens read it under
                            // this key, for example MyBeansActivity when it requests points.
                            SpUtils.putString(context, "patientAppId", loginBean.getPatientAppId());
                            // An isFilled of "1" means the profile is complete: the login flag,
                            // token, isFilled and idcardNo are stored and the flow finishes. Any
                            // other value, null included, opens AddPatientInfoActivity with
                            // canBack false and the LoginBean attached.
                            if (TextUtils.equals("1", loginBean.getIsFilled())) {
                                //1（1）登录状态的更新
                                SpUtils.putBoolean(context, "is_login", true);//（1）登录状态的更新
                                //2.保存用户的基础的信息
                                SpUtils.putString(context, "patientToken", loginBean.getToken());
                                SpUtils.putString(context, "isFilled", loginBean.getIsFilled());
                                SpUtils.putString(context, "idcardNo", loginBean.getIdcardNo());
                                ActivityNavigator.finishLogin();
                            } else {
                                //资料未完善，进入下一步去填写用户信息
                                extras.putBoolean("canBack", false);
                                extras.putString("title", "完善个人资料");
                                extras.putSerializable("LOGIN_BEAN", loginBean);
                                ActivityNavigator.startActivity(context, AddPatientInfoActivity.class, extras);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        // A failed login only hides the dialog. The flag stays false, so the user
                        // can correct the code and tap again while the countdown keeps running.
                        LoadingDialog.dismiss();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown along with the screen, so its callbacks no longer update this
        // button.
        countDownTimer.stop();
    }


    @OnClick(R.id.tv_info)
    public void onViewClicked() {
        try {
            ActivityNavigator.startActivity(LoginActivity.this, NoAuthCodeActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
