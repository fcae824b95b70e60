/*
 * Edits a personal profile in one of two modes, chosen by the "comeFrom" extra. When it equals
 * "亲情号", the screen edits a family member passed in as a serialized ProfileBean. Otherwise it
 * edits the logged-in patient, using values read from SpUtils. initData fills the views and asks
 * IdCardUtils for a QR code of the ID number; the bitmap comes back later as an EventBus event
 * caught by getQRCode. Pickers and dialogs write their choices into the string fields, and
 * submitInfo sends those fields plus the edit texts to one of two endpoints. In family mode, a
 * successful save or avatar upload sets needRefresh so that finish returns RESULT_OK.
 */
package com.obletia.digestionpatient.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.flyco.dialog.widget.NormalListDialog;
import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.bean.BaseBean;
import com.obletia.digestionpatient.bean.DictTypeBean;
import com.obletia.digestionpatient.bean.JsonBean;
import com.obletia.digestionpatient.bean.PersonalInfoBean;
import com.obletia.digestionpatient.event.QRCodeEvent;
import com.obletia.digestionpatient.net.BaseObserver;
import com.obletia.digestionpatient.net.RetrofitManager;
import com.obletia.digestionpatient.net.RxSchedulers;
import com.obletia.digestionpatient.network.api.PatientApiService;
import com.obletia.digestionpatient.ui.base.BaseActivity;
import com.obletia.digestionpatient.ui.view.LoadingDialog;
import com.obletia.digestionpatient.utils.AddressDataLoader;
import com.obletia.digestionpatient.utils.ActivityNavigator;
import com.obletia.digestionpatient.utils.CountDownTimerUtils;
import com.obletia.digestionpatient.utils.DateUtils;
import com.obletia.digestionpatient.utils.IdCardUtils;
import com.obletia.digestionpatient.utils.ImageLoader;
import com.obletia.digestionpatient.utils.MediaResultUtils;
import com.obletia.digestionpatient.utils.PhoneUtils;
import com.obletia.digestionpatient.utils.PictureSelectorUtils;
import com.obletia.digestionpatient.utils.SpUtils;
import com.obletia.digestionpatient.utils.ToastUtils;
import com.lcw.library.imagepicker.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class PersonalInfoActivity extends BaseActivity {

    @BindView(R.id.btn_mine_done)
    SuperButton btnMineDone;
    @BindView(R.id.iv_personal_avatar)
    CircleImageView iv_Avatar;
    @BindView(R.id.et_personal_name)
    EditText et_Name;
    @BindView(R.id.tv_personal_id)
    EditText et_Id;
    @BindView(R.id.et_personal_tel)
    EditText et_Tel;
    @BindView(R.id.et_personal_relationship)
    TextView tv_Relationship;
    @BindView(R.id.tv_personal_gender)
    SuperTextView tv_Gender;
    @BindView(R.id.tv_personal_birthday)
    SuperTextView tv_Birthday;
    @BindView(R.id.tv_personal_tel)
    SuperTextView tv_Tel;
    @BindView(R.id.tv_personal_city)
    SuperTextView tv_City;
    @BindView(R.id.ll_personal_QRcode)
    LinearLayout ll_QRcode;
    @BindView(R.id.ll_personal_relationship)
    LinearLayout ll_Relationship;
    @BindView(R.id.ll_personal_tel)
    LinearLayout ll_Tel;

    /**
     * Set to true only in family mode, after an avatar upload or profile save succeeds; finish
     * reads it to decide whether to return RESULT_OK.
     */
    private boolean needRefresh = false;

    private Context context;
    private AddressDataLoader cityLoader;//地址数据加载类
    /**
     * Created on the first city click and never cleared, so while it is non-null loadCityData does
     * nothing and the address file is parsed at most once per activity.
     */
    private Thread loadThread;
    /**
     * The three address levels are filled together by the handler on message 1; while cityOptions
     * is still empty, a city click starts loading instead of opening the picker.
     */
    private ArrayList<JsonBean> cityOptions = new ArrayList<>();//地址一级数据
    private ArrayList<ArrayList<String>> districtOptions = new ArrayList<>();//地址二级数据
    private ArrayList<ArrayList<ArrayList<String>>> townOptions = new ArrayList<>();//地址三级数据
    private CountDownTimerUtils countDownTimer;
    /**
     * Holds whichever of the QR-code or phone-verify dialog was built last; the close buttons of
     * both dialogs dismiss through this field.
     */
    private com.flyco.dialog.widget.base.BaseDialog currentDialog;
    /**
     * These views are looked up in the phone dialog's setUiBeforShow, so they are null until that
     * dialog has been shown, and they are reassigned each time it is shown again.
     */
    private TextView verifyCodeButton;
    private EditText verifyCodeEdit, verifyPhoneEdit;
    private LinearLayout verifyFailLayout, verifyLayout;
    private TextView verifyFailText;
    /**
     * Filled by loadRelations from the "relation" dictionary; every item is a DictTypeBean, which
     * showRelationPicker relies on when it casts back to read the value.
     */
    private ArrayList<com.flyco.dialog.entity.DialogMenuItem> relationOptions = new ArrayList<>();
    /**
     * Form state: pickers and dialogs store their choices here, and submitInfo reads gender,
     * birthday, city and relation from these fields rather than from the views; gender holds the
     * code "1" or "2".
     */
    private String avatarUrl = "", name = "", gender = "", birthday = "", idCard = "", city = "", mobile = "", placeholder = "",
            captcha = "", familyId = "", tel = "", relationName = "", relation = "",comeFrom="";
    /**
     * Set only by getQRCode when a type-3 event arrives; until then it is null, and the QR dialog
     * shows whatever it holds at click time.
     */
    private Bitmap qrCodeBitmap;


    /**
     * Milliseconds between accepted city clicks. Example: a click at 4500 followed by one at 5000
     * gives a difference of 500, which is not above 1000, so the second click is ignored.
     */
    private final int clickInterval = 1000;
    /**
     * Static, so the click window is shared by every instance of this activity in the process.
     */
    private static long lastClickTime = 0;
    /**
     * The ID number the QR code is generated from; in patient mode the stored value wins, and the
     * value just shown is used only when nothing is stored.
     */
    private String idCardNo = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    /**
     * Registers with EventBus so getQRCode can receive the generated code; onDestroy unregisters.
     * Reads comeFrom, which every later branch uses to pick family or patient mode, and builds the
     * countdown used by the phone-verify dialog.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        context = this;
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        comeFrom = getIntent().getExtras().getString("comeFrom");
        setTitleText(getResources().getString(R.string.str_personal_title));
        // Each tick writes "Ns" onto the verify button, and completion or error restores "获取验证码",
        // the only labels the button's click guard accepts. The timer is started only from
        // sendVerifyCode, which runs after the dialog has set verifyCodeButton.
        countDownTimer = CountDownTimerUtils.create()
                .setOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long second) throws Exception {
                        verifyCodeButton.setText(second + "s");
                    }
                })
                .setOnComplete(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        verifyCodeButton.setText("获取验证码");
                    }
                })
                .setOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        verifyCodeButton.setText("获取验证码");
                    }
                }).build();
    }

    @Override
    protected void initData() {
        if(TextUtils.equals("亲情号",comeFrom)){
            PersonalInfoBean.ProfileBean profileBean = (PersonalInfoBean.ProfileBean) getIntent().getSerializableExtra("infoBean");
            name = profileBean.getName();
            idCard = profileBean.getIdcardNo();
            familyId = profileBean.getId();
            birthday = profileBean.getBirthday();
            city = profileBean.getCity();
            gender = profileBean.getSex();
            tel = profileBean.getMobile();
            avatarUrl = profileBean.getAvatar();
            relationName = profileBean.getRelationName();
            relation = profileBean.getRelation();

            ll_Relationship.setVisibility(View.VISIBLE);
            ll_Tel.setVisibility(View.VISIBLE);
            tv_Tel.setVisibility(View.GONE);
            tv_Relationship.setText(relationName);
            et_Tel.setText(tel);
            // Puts the cursor after the existing text so the user can keep typing at the end.
            et_Tel.setSelection(tel.length());
        }else{
            name = SpUtils.getString(context, "name");
            idCard = SpUtils.getString(context, "idcardNo");
            birthday = SpUtils.getString(context, "birthday");
            city = SpUtils.getString(context, "city");
            gender = SpUtils.getString(context, "sex");
            tel = SpUtils.getString(context, "mobile");
            avatarUrl = SpUtils.getString(context, "avatar");

            ll_Relationship.setVisibility(View.GONE);
            ll_Tel.setVisibility(View.GONE);
            tv_Tel.setVisibility(View.VISIBLE);
            tv_Tel.setRightString(tel);
        }

        et_Name.setText(name);
        et_Id.setText(idCard);
        tv_Birthday.setRightString(birthday);
        tv_City.setRightString(city);
        // Maps the stored code to a label. Any value other than "1" or "2" shows the prompt and
        // leaves gender unchanged, so an empty code is later rejected by submitInfo.
        if (TextUtils.equals("1", gender)) {
            tv_Gender.setRightString("男");
        } else if (TextUtils.equals("2", gender)) {
            tv_Gender.setRightString("女");
        } else {
            tv_Gender.setRightString("请选择性别");
        }

        ImageLoader.loadImage(context, avatarUrl, iv_Avatar);

        et_Name.setSelection(name.length());
        et_Id.setSelection(idCard.length());
        // In patient mode an empty stored ID number is replaced by the current one and written
        // back under the same key, so later screens find it.
        if(TextUtils.equals("亲情号",comeFrom)){
            idCardNo = idCard;
        }else{
            idCardNo = SpUtils.getString(context, "idcardNo");
            if (TextUtils.isEmpty(idCardNo)) {
                idCardNo = idCard;
                SpUtils.putString(context, "idcardNo", idCardNo);
            }
        }

        // A failure is only printed; qrCodeBitmap then stays null.
        try {
            if (!TextUtils.isEmpty(idCardNo)) {
                // the generated QR code arrives as a QRCodeEvent of type 3
                IdCardUtils.createQRCode(context, 3, idCardNo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.ll_personal_avatar, R.id.tv_personal_gender, R.id.tv_personal_birthday, R.id.ll_personal_QRcode,
            R.id.ll_personal_relationship, R.id.tv_personal_city, R.id.tv_personal_tel, R.id.btn_mine_done})
    public void onViewClicked(View view) {
        // Avatar, gender, birthday, relationship, city and phone clicks each open their own picker
        // or dialog, the QR row opens the code dialog, and the done button saves.
        switch (view.getId()) {
            case R.id.ll_personal_avatar:
                // Storage and camera permissions are requested together; RxPermissions emits a
                // single boolean that is true only if all are granted. The picker is opened with
                // request code 188, which onActivityResult matches.
                new com.tbruyelle.rxpermissions2.RxPermissions(this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA)
                        .subscribe(granted -> {
                            if (granted) {
                                PictureSelectorUtils.selectPicture(this, 1, null, 188);
                            }
                        });
                break;
            case R.id.tv_personal_gender:
                showGenderDialog();
                break;
            case R.id.tv_personal_birthday:
                showBirthdayPicker();
                break;
            // Shows the bitmap as it is now; if the QR event has not arrived yet, the dialog gets
            // null.
            case R.id.ll_personal_QRcode:
                showQrCodeDialog(this, qrCodeBitmap);
                break;
            case R.id.ll_personal_relationship:
                // The first click fetches the list, and loadRelations opens the picker once it is
                // filled; later clicks reuse the cached list.
                if (relationOptions.size() == 0) {
                    loadRelations();
                } else {
                    showRelationPicker();
                }
                break;
            case R.id.tv_personal_city:
                // Debounced by clickInterval because the first click starts a background parse and
                // a quick second click would otherwise race with it.
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastClickTime > clickInterval) {
                    lastClickTime = currentTimeMillis;
                    if (cityOptions.size() < 1) {
                        loadCityData();
                    } else {
                        showCityPicker();
                    }
                }
                break;
            case R.id.tv_personal_tel:
                // Reachable only in patient mode, since tv_Tel is hidden when editing a family
                // member.
                showPhoneVerifyDialog();
                break;
            case R.id.btn_mine_done:
                submitInfo();
                break;
        }
    }

    /**
     * A tapped item shows its mOperName and stores its dictionary value in relation, which
     * submitInfo sends in family mode; the cast works because loadRelations adds only DictTypeBean
     * items.
     */
    private void showRelationPicker() {
        NormalListDialog dialog = new NormalListDialog(this, relationOptions);
        dialog.cornerRadius(10.0F)
                .isTitleShow(false)
                .dividerColor(android.support.v4.content.ContextCompat.getColor(this, R.color.colorDivider))
                .itemTextSize(15.0F)
                .layoutAnimation(null)
                .itemTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.colorGray))
                .itemPressColor(android.support.v4.content.ContextCompat.getColor(this, R.color.colorBlueLight))
                .dividerHeight(0.6f)
                .padding(20, 5, 0, 5);
        dialog.setOnOperItemClickL(new com.flyco.dialog.listener.OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                tv_Relationship.setText(relationOptions.get(position).mOperName);
                relation = ((DictTypeBean) relationOptions.get(position)).getValue();
            }
        });
        dialog.show();
    }

    /**
     * Fetches the "relation" dictionary. On success it dismisses the loading dialog and re-emits
     * the list through a one-item Observable. onNext copies each entry as a DictTypeBean with
     * label, 0 and value, and onComplete opens the picker, so the picker only appears after the
     * list is filled. On failure it only dismisses the loading dialog.
     */
    private void loadRelations() {
        LoadingDialog.show(this);
        RetrofitManager.getInstance()
                .create(PatientApiService.class)
                .getDictByType("relation")
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseBean<List<DictTypeBean>>>() {
                    @Override
                    protected void onSuccess(Object data) {
                        LoadingDialog.dismiss();
                        // fromArray with one element emits the whole list once and then completes,
                        // so onNext runs once and onComplete follows on the main thread.
                        Observable.fromArray(new List[]{(List) data})
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new Observer() {
                                    @Override
                                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                                    }

                                    @Override
                                    public void onNext(Object value) {
                                        for (DictTypeBean bean : (List<DictTypeBean>) value) {
                                            relationOptions.add(new DictTypeBean(bean.getLabel(), 0, bean.getValue()));
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        ToastUtils.showShort(mContext, "请重试");
                                    }

                                    @Override
                                    public void onComplete() {
                                        showRelationPicker();
                                    }
                                });
                    }

                    @Override
                    protected void onFailure(String msg) {
                        LoadingDialog.dismiss();
                    }
                });
    }

    /**
     * The dialog can be cancelled, which leaves gender and its label unchanged; tapping an entry
     * sets both label and code and closes the dialog.
     */
    private void showGenderDialog() {
        new com.flyco.dialog.widget.base.BaseDialog(context, true) {
            @Override
            public View onCreateView() {
                widthScale(0.75F);
                setCancelable(true);
                setCanceledOnTouchOutside(true);
                return View.inflate(context, R.layout.dialog_gender, null);
            }

            @Override
            public void setUiBeforShow() {
                TextView tv_gender_male = (TextView) findViewById(R.id.tv_dialog_gender0);
                TextView tv_gender_female = (TextView) findViewById(R.id.tv_dialog_gender1);
                tv_gender_male.setOnClickListener(v -> {
                    tv_Gender.setRightString("男");
                    gender = "1";
                    dismiss();
                });

                tv_gender_female.setOnClickListener(v -> {
                    tv_Gender.setRightString("女");
                    gender = "2";
                    dismiss();
                });
            }
        }.show();
    }

    /**
     * The title is built from the name field's current text when the dialog opens, so unsaved
     * edits show there; the bitmap is the one passed in at click time.
     */
    private void showQrCodeDialog(Activity activity, Bitmap bitmap) {
        currentDialog = new com.flyco.dialog.widget.base.BaseDialog(activity, true) {
            @Override
            public View onCreateView() {
                widthScale(0.75F);
                setCancelable(true);
                setCanceledOnTouchOutside(true);
                return View.inflate(activity, R.layout.dialog_personal_qrcode, null);
            }

            @Override
            public void setUiBeforShow() {
                ImageView iv_cancle = (ImageView) findViewById(R.id.iv_cancle_pic);
                TextView tv_name = (TextView) findViewById(R.id.tv_perinfo_name);
                ImageView iv_qrCode = (ImageView) findViewById(R.id.iv_qrcode_pic);
                tv_name.setText(et_Name.getText().toString() + "的个人信息");
                iv_qrCode.setImageBitmap(bitmap);
                iv_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentDialog.dismiss();
                    }
                });
            }
        };
        currentDialog.show();
    }

    private void showPhoneVerifyDialog() {
        // Builds a dialog with two panels: verifyLayout for entering the number and code, and
        // verifyFailLayout, which changePhone shows on failure. Touching outside does not close
        // it, so a running countdown is not lost by accident.
        currentDialog = new com.flyco.dialog.widget.base.BaseDialog(context, true) {
            @Override
            public View onCreateView() {
                widthScale(0.75F);
                setCancelable(true);
                setCanceledOnTouchOutside(false);
                return View.inflate(context, R.layout.dialog_verify_phone, null);
            }

            @Override
            public void setUiBeforShow() {
                TextView tv_verify_cancle = (TextView) findViewById(R.id.tv_verify_cancle);
                verifyLayout = (LinearLayout) findViewById(R.id.ll_verify);
                verifyFailLayout = (LinearLayout) findViewById(R.id.ll_verify_fail);
                verifyCodeButton = (TextView) findViewById(R.id.tv_verify_code);
                TextView tv_verify_submit = (TextView) findViewById(R.id.tv_verify_submit);
                verifyCodeEdit = (EditText) findViewById(R.id.et_verify_code);
                verifyPhoneEdit = (EditText) findViewById(R.id.et_verify_phone);
                verifyFailText = (TextView) findViewById(R.id.tv_verify_fail);
                TextView tv_verify_cancel = (TextView) findViewById(R.id.tv_verify_cancel);
                TextView tv_verify_again = (TextView) findViewById(R.id.tv_verify_again);
                tv_verify_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentDialog.dismiss();
                    }
                });
                verifyCodeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // While the countdown shows "Ns" no new code is sent.
                        if (!TextUtils.equals("获取验证码", verifyCodeButton.getText()) && !TextUtils.equals("请重试", verifyCodeButton.getText())) {
                            return;
                        }
                        // Stored in the field because sendVerifyCode reads mobile rather than
                        // taking it as an argument; a "请重试" label, set after a failed send, also
                        // lets a new send through.
                        mobile = verifyPhoneEdit.getText().toString();
                        if (!TextUtils.isEmpty(mobile) && PhoneUtils.isMobileNumber(mobile)) {
                            sendVerifyCode();
                        } else {
                            ToastUtils.showRes(context, R.string.str_please_input_correct_number);
                        }
                    }
                });
                // Checks the number and then requires a non-empty code before calling changePhone;
                // the first failed check shows a toast and nothing is sent.
                tv_verify_submit.setOnClickListener(v -> {
                    mobile = verifyPhoneEdit.getText().toString();
                    captcha = verifyCodeEdit.getText().toString();
                    if (TextUtils.isEmpty(mobile) || !PhoneUtils.isMobileNumber(mobile)) {
                        ToastUtils.showRes(context, R.string.str_please_input_correct_number);
                    } else if (TextUtils.isEmpty(captcha)) {
                        ToastUtils.showShort(context, "请输入验证码");
                    } else {
                        changePhone(currentDialog);
                    }
                });
                tv_verify_cancel.setOnClickListener(v -> dismiss());
                // Returns from the failure panel to a blank entry panel and restores the button
                // label so a fresh code can be requested.
                tv_verify_again.setOnClickListener(v -> {
                    verifyFailLayout.setVisibility(View.GONE);
                    verifyLayout.setVisibility(View.VISIBLE);
                    verifyCodeEdit.setText("");
                    verifyPhoneEdit.setText("");
                    verifyCodeButton.setText("获取验证码");
                });
            }
        };
        currentDialog.show();
    }

    /**
     * Sends patientAppId, mobile and captcha. On success it closes the dialog, shows the new
     * number in the read-only row and stops the countdown. On failure it shows the server message
     * in the failure panel and stops the countdown with the label reset, so "try again" can
     * request a new code.
     */
    private void changePhone(com.flyco.dialog.widget.base.BaseDialog dialog) {
        Map<String, Object> map = new HashMap<>();
        map.put("patientAppId", SpUtils.getString(context, "patientAppId"));
        map.put("mobile", mobile);
        map.put("captcha", captcha);
        RetrofitManager.getInstance()
                .create(PatientApiService.class)
                .changeMobile(map)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseBean>() {
                    @Override
                    protected void onSuccess(Object result) {
                        ToastUtils.showShort(context, "手机号修改成功!");
                        dialog.dismiss();
                        tv_Tel.setRightString(mobile);
                        if (countDownTimer != null) {
                            countDownTimer.stop();
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        verifyFailText.setText(msg);
                        verifyFailLayout.setVisibility(View.VISIBLE);
                        verifyLayout.setVisibility(View.GONE);
                        if (countDownTimer != null) {
                            countDownTimer.stop();
                            verifyCodeButton.setText("获取验证码");
                        }
                    }
                });
    }

    /**
     * Sends an SMS to the number in mobile. Success starts the countdown that locks the button;
     * failure stops it and sets "请重试", a label the button's click guard accepts.
     */
    private void sendVerifyCode() {
        RetrofitManager.getInstance()
                .create(PatientApiService.class)
                .sendSms(mobile)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseBean>() {
                    @Override
                    protected void onSuccess(Object result) {
                        ToastUtils.showShort(mContext, "验证码已发送到您手机");
                        countDownTimer.start();
                    }

                    @Override
                    protected void onFailure(String msg) {
                        try {
                            countDownTimer.stop();
                            verifyCodeButton.setText("请重试");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The AddressDataLoader constructor runs off the main thread; once it returns, message 1 goes
     * to handler, which was created on the main thread during field initialisation and so copies
     * the data and opens the picker there.
     */
    private void loadCityData() {
        if (loadThread == null) {
            loadThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    cityLoader = new AddressDataLoader(context);
                    handler.sendEmptyMessage(1);
                }
            });
            loadThread.start();
        }
    }

    /**
     * Only two levels are passed to the picker, so options3 is not used. The stored city is the
     * level-one text joined directly to the level-two name with no separator; for example,
     * choosing "A" then "B" gives "AB".
     */
    private void showCityPicker() {
        com.bigkoo.pickerview.view.OptionsPickerView cityPickerView = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                city = cityOptions.get(options1).getPickerViewText() + districtOptions.get(options1).get(options2);
                tv_City.setRightString(city);
            }
        })
                .setTitleText("城市选择")
                .setSubmitColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorMain))
                .setCancelColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorMain))
                .setTitleColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorMain))
                .setLineSpacingMultiplier(1.8f)
                .setDividerColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorMain))
                .setContentTextSize(18)
                .build();

        cityPickerView.setPicker(cityOptions, districtOptions);
        cityPickerView.show();
    }

    /**
     * Message 1 copies all three levels into the option lists; the now non-empty cityOptions sends
     * later clicks straight to showCityPicker. onDestroy removes pending messages, and isDestroyed
     * covers a message handled during teardown.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    cityOptions.addAll(cityLoader.getFirstLevelItems());
                    districtOptions.addAll(cityLoader.getSecondLevelItems());
                    townOptions.addAll(cityLoader.getThirdLevelItems());
                    if (!isDestroyed()) { // the loader may end after the screen has gone
                        showCityPicker();
                    }
                    break;
            }
        }
    };

    /**
     * Limits choices from 1 January 1900 to now and starts on 1 January 1990; Calendar months
     * count from 0, so 0 is January. Only year, month and day wheels are shown, and the result is
     * formatted by DateUtils.formatDate into birthday.
     */
    private void showBirthdayPicker() {
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        Calendar selectDate = Calendar.getInstance();
        selectDate.set(1990, 0, 1);

        com.bigkoo.pickerview.view.TimePickerView timePickerView = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                birthday = DateUtils.formatDate(date);
                tv_Birthday.setRightString(birthday);
            }
        })
                .setCancelText("取消").setSubmitText("确定")
                .setTitleText("选择出生日期")
                .setContentTextSize(18)
                .setTitleBgColor(Color.WHITE)
                .setSubmitColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorMain))
                .setCancelColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorMain))
                .setTitleColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorMain))
                .setLineSpacingMultiplier(1.8f)
                .setDate(selectDate)
                .setRangDate(startDate, endDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .isCenterLabel(true)
                .setDividerColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorMain))
                .isDialog(true)
                .build();

        // Shown as a dialog, so its content is stretched to full width, pinned to the bottom and
        // given the slide animation; both null checks skip this styling when no dialog or window
        // exists.
        Dialog dialog = timePickerView.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            timePickerView.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
        timePickerView.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with code 188 from the avatar picker is handled; the first
        // selected item's file is uploaded.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> localMedia = MediaResultUtils.getSelectedMedia(data);
                    String path = localMedia.get(0).getPath();
                    uploadAvatar(new File(path));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the image as an octet-stream part named "avatar", plus a text part: patientAppId to
     * the patient endpoint, or familyId to the family endpoint in family mode. Success shows the
     * local file in the avatar view and clears the picture cache. Both outcomes clear the cache,
     * and only a family-mode success flags needRefresh.
     */
    private void uploadAvatar(File file) {
        LoadingDialog.show(context, "正在上传头像...");
        RequestBody fileRequestBody = RequestBody.create(okhttp3.MediaType.parse("application/octet-stream"), file);
        okhttp3.MultipartBody.Part filePart = okhttp3.MultipartBody.Part.createFormData("avatar", file.getName(), fileRequestBody);
        Observable<BaseBean> observable;

        if(!TextUtils.equals("亲情号",comeFrom)){
            RequestBody patientAppId = RequestBody.create(okhttp3.MediaType.parse("text/plain"), SpUtils.getString(context, "patientAppId"));
            observable = RetrofitManager.getInstance().create(PatientApiService.class).uploadPatientAvatar(patientAppId, filePart);
        }else {
            RequestBody family = RequestBody.create(okhttp3.MediaType.parse("text/plain"), familyId);
            observable = RetrofitManager.getInstance().create(PatientApiService.class).uploadFamilyAvatar(family, filePart);
        }
        observable
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle())//生命周期管理
                .subscribe(new BaseObserver<BaseBean>() {
                    @Override
                    protected void onSuccess(Object result) {
                        LoadingDialog.dismiss();
                        ToastUtils.showShort(context, "头像上传成功");
                        iv_Avatar.setImageURI(Uri.fromFile(file));
                        PictureFileUtils.deleteCacheDirFile(context);
                        if(TextUtils.equals("亲情号",comeFrom)){
                            needRefresh = true;
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        LoadingDialog.dismiss();
                        PictureFileUtils.deleteCacheDirFile(context);
                    }
                });
    }

    /**
     * Reads name and ID from the edit texts, then checks name, gender, birthday and ID in that
     * order; the first empty one shows its toast and nothing is sent. City is sent only when
     * chosen, and the ID is upper-cased, so "abc123x" is sent as "ABC123X".
     */
    private void submitInfo() {
        name = et_Name.getText().toString();
        idCard = et_Id.getText().toString();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(context, getResources().getString(R.string.login_please_input_user_name));
        } else if (TextUtils.isEmpty(gender)) {
            ToastUtils.showShort(context, getResources().getString(R.string.login_please_input_gender));
        } else if (TextUtils.isEmpty(birthday)) {
            ToastUtils.showShort(context, getResources().getString(R.string.please_input_birdthday));
        } else if (TextUtils.isEmpty(idCard)) {
            ToastUtils.showShort(context, getResources().getString(R.string.please_input_id_card));
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("patientAppId", SpUtils.getString(context, "patientAppId"));
            map.put("name", name);
            map.put("sex", gender);
            map.put("birthday", birthday);
            if (!TextUtils.isEmpty(city)) {
                map.put("city", city);
            }
            if (!TextUtils.isEmpty(idCard)) {
                map.put("idcardNo", idCard.toUpperCase());
            } else {
                map.put("idcardNo", idCard);
            }
            // The loading dialog is shown before the family phone check, so that check dismisses
            // it itself before returning without a request.
            LoadingDialog.show(context, "正在修改资料");
            Observable<BaseBean> observable;
            // Family mode adds familyId and relation, and adds mobile only if the field is not
            // empty and passes PhoneUtils; patient mode sends the map to updatePatientProfile.
            if (TextUtils.equals("亲情号", comeFrom)) {
                map.put("familyId",familyId);
                tel = et_Tel.getText().toString();
                if(!TextUtils.isEmpty(tel)){
                    if(!PhoneUtils.isMobileNumber(tel)){
                        LoadingDialog.dismiss();
                        ToastUtils.showRes(context, R.string.str_please_input_correct_number);
                        return;
                    }
                    map.put("mobile",tel);
                }
                map.put("relation",relation);
                observable = RetrofitManager.getInstance().create(PatientApiService.class).editFamilyMember(map);
            } else {
                observable = RetrofitManager.getInstance().create(PatientApiService.class).updatePatientProfile(map);
            }
            observable
                    .compose(RxSchedulers.applySchedulers())
                    .compose(bindToLifecycle())//生命周期管理
                    .subscribe(new BaseObserver<BaseBean>() {
                        @Override
                        protected void onSuccess(Object result) {
                            LoadingDialog.dismiss();
                            ToastUtils.showShort(context, "修改成功");
                            // A family-mode success flags needRefresh for finish and calls
                            // ActivityNavigator.notifyChanged; in patient mode only the toast is
                            // shown.
                            if (TextUtils.equals("亲情号", comeFrom)) {
                                needRefresh = true;
                                ActivityNavigator.notifyChanged();
                            }
                        }

                        @Override
                        protected void onFailure(String msg) {
                            LoadingDialog.dismiss();
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getQRCode(QRCodeEvent qrCodeEvent) {
        try {
            if (qrCodeEvent.getType() == 3) {
                qrCodeBitmap = qrCodeEvent.getBitmap();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, drops any pending city-load message so it can't run against
        // this activity, and stops the countdown before the base teardown.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        countDownTimer.stop();
        super.onDestroy();
    }

    @Override
    public void finish() {
        // RESULT_OK is set only after a family-mode change succeeded; otherwise no result is set,
        // so the caller sees the default result.
        if (needRefresh) {
            setResult(RESULT_OK);
        }
        super.finish();
    }
}
