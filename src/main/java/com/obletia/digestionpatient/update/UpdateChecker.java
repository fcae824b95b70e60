/*
 * Sends the installed versionCode, as a string, to getVersionInfo, applies RxSchedulers and binds
 * the request to the activity's lifecycle. On success the response's type is parsed to an int and
 * passed to activity.onUpdateResult, with null for the other object arguments and false for the
 * flag. On failure the error message is shown as a toast, and only on a manual check.
 */
package com.obletia.digestionpatient.update;

import com.obletia.digestionpatient.bean.BaseBean;
import com.obletia.digestionpatient.bean.CommonBean;
import com.obletia.digestionpatient.net.BaseObserver;
import com.obletia.digestionpatient.net.RetrofitManager;
import com.obletia.digestionpatient.net.RxSchedulers;
import com.obletia.digestionpatient.network.api.PatientApiService;
import com.obletia.digestionpatient.ui.base.BaseActivity;
import com.obletia.digestionpatient.utils.AppUtils;
import com.obletia.digestionpatient.utils.ToastUtils;

/**
 * 检查版本更新：按当前版本号请求版本信息，把答复（CommonBean 的 type）交给页面的 onUpdateResult。
 */
public class UpdateChecker {

    /**
     * @param showLatest 手动检查时为 true：请求失败也提示
     */
    public static void checkUpdate(final BaseActivity activity, final boolean showLatest) {
        // The int is turned into a string: versionCode 23 is sent as "23", and a failed package
        // lookup sends "0".
        RetrofitManager.getInstance().create(PatientApiService.class).getVersionInfo("" + AppUtils.getVersionCode(activity))
                .compose(RxSchedulers.<BaseBean<CommonBean>>applySchedulers())
                .compose(activity.<BaseBean<CommonBean>>bindToLifecycle())
                .subscribe(new BaseObserver<BaseBean<CommonBean>>() {
                    @Override
                    protected void onSuccess(Object data) {
                        int type;
                        // A null or non-numeric type, or null data, makes parsing throw and is
                        // treated as NO_UPDATE.
                        try {
                            type = Integer.parseInt(((CommonBean) data).getType());
                        } catch (Exception e) {
                            type = AppUpdater.NO_UPDATE;
                        }
                        activity.onUpdateResult(null, null, type, false, null);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        if (showLatest) {
                            ToastUtils.showShort(activity, msg);
                        }
                    }
                });
    }
}
