/*
 * Routes a tapped gastroscopy record to the page that matches its status. openFromLatest copies a
 * latest-check bean into a record and passes it to openByRecord, which stores the check id and
 * numeric status in the caller's bundle and switches on the status. Most cases start a page at
 * once. Statuses 3, 6 and 4, and 7 without a report URL, first send requests through
 * openReadyPage, openAppointmentStep or openReportDetail (which may chain to openReportWeb), and
 * only their response callbacks start a page. The static lastOpenTime throttles status 4 to one
 * request every 7 seconds across all callers.
 */
package com.obletia.digestionpatient.ui.activity.gastroscope.helper;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.bean.BaseBean;
import com.obletia.digestionpatient.bean.BiBowelPreparationBean;
import com.obletia.digestionpatient.bean.GastroscopyDetailBean;
import com.obletia.digestionpatient.bean.InquiryRecordBean;
import com.obletia.digestionpatient.bean.LatestBean;
import com.obletia.digestionpatient.net.BaseObserver;
import com.obletia.digestionpatient.net.RetrofitManager;
import com.obletia.digestionpatient.net.RxSchedulers;
import com.obletia.digestionpatient.network.api.PatientApiService;
import com.obletia.digestionpatient.ui.activity.AppointmentNoticeActivity;
import com.obletia.digestionpatient.ui.activity.WebActivity;
import com.obletia.digestionpatient.ui.activity.gastroscope.GastroAppoiStep3DetailActivity;
import com.obletia.digestionpatient.ui.activity.gastroscope.GastroDetailActivity;
import com.obletia.digestionpatient.ui.activity.gastroscope.prepare.GastroOverActivity;
import com.obletia.digestionpatient.ui.activity.gastroscope.prepare.GastroReadyActivity;
import com.obletia.digestionpatient.ui.activity.reservation.ReservationActivity;
import com.obletia.digestionpatient.ui.activity.reservation.WarmHintActivity;
import com.obletia.digestionpatient.ui.view.LoadingDialog;
import com.obletia.digestionpatient.utils.ActivityNavigator;
import com.obletia.digestionpatient.utils.ToastUtils;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GastroNavigator {

    /**
     * Only id, deposit, type name, patient user id, type and status are copied. Patient name,
     * date, identifier, report URL, medicine and check time stay unset on the new record, so any
     * case that reads them gets those unset values.
     */
    public static void openFromLatest(Context context, Resources resources, Bundle bundle, final LatestBean bean) {
        InquiryRecordBean recordBean = new InquiryRecordBean();
        recordBean.setGastroscopyId(bean.getId());
        recordBean.setDeposit(bean.getDeposit());
        recordBean.setTypeName(bean.getTypeName());
        recordBean.setPatientUserId(bean.getPatientUserId());
        recordBean.setType(bean.getType());
        recordBean.setStatus(bean.getStatus());
        GastroNavigator.openByRecord(context, resources, bundle, recordBean);
    }

    /**
     * Writes "gastroscopyId" and "status" into the caller's bundle, then opens the page for the
     * status; a status not listed in the switch opens nothing.
     */
    public static void openByRecord(final Context context, Resources resources, final Bundle bundle, final InquiryRecordBean bean) {
        // Integer.parseInt throws NumberFormatException for a null or non-numeric status, before
        // anything is written to the bundle.
        int status = Integer.parseInt(bean.getStatus());
        // Pages started from openReadyPage, openReportDetail, openReportWeb or the "肠" branch of
        // case 7 get a new Bundle, so these two keys don't reach them.
        bundle.putString("gastroscopyId", bean.getGastroscopyId());
        bundle.putInt("status", status);
        switch (status) {
            // Statuses 1 and 11 send the same appointment keys to AppointmentNoticeActivity, with
            // an empty "descUrl". "type" carries the type name and "appoimentType" the raw type.
            case 1:
                bundle.putString("type", bean.getTypeName());
                bundle.putString("patientUserId", bean.getPatientUserId());
                bundle.putString("descUrl", "");
                bundle.putString("totalFee", bean.getDeposit());
                bundle.putString("patient", bean.getPatientName());
                bundle.putString("appointment", bean.getDate());
                bundle.putString("appoimentType", bean.getType());
                ActivityNavigator.startActivity(context, AppointmentNoticeActivity.class, bundle);
                break;
            case 2:
                // Both branches open WarmHintActivity; an identifier equal to "快速预约" only adds the
                // "QuicklyOrderActivity" marker. Because equals is called on the literal, a null
                // identifier takes the else branch.
                if ("快速预约".equals(bean.getIdentifier())) {
                    bundle.putString("QuicklyOrderActivity", "QuicklyOrderActivity");
                    ActivityNavigator.startActivity(context, WarmHintActivity.class, bundle);
                } else {
                    ActivityNavigator.startActivity(context, WarmHintActivity.class, bundle);
                }
                break;
            case 3:
                openReadyPage(context, bean, bundle);
                break;
            case 4://报告生成中
                // Throttle kept in the static lastOpenTime. While it is 0, any tap passes. A tap
                // 3000 ms after an accepted one gets only the wait toast, and a tap 7001 ms after
                // it sends a new request.
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastOpenTime > 7000) {
                    lastOpenTime = currentTime;
                    openAppointmentStep(context, bean.getGastroscopyId(), bundle);
                    // This toast shows as soon as the request is queued, before any response
                    // arrives.
                    Toast.makeText(context, "请稍等，正在为您生成报告！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "报告生成中，请耐心等待！", Toast.LENGTH_SHORT).show();
                }
                break;
            // Statuses 5, 9, 21, 31, 23 and 0 all open GastroDetailActivity and differ only in
            // title. With these intent statuses, that page first shows the report panel for 5 and
            // the order-detail panel for the rest.
            case 5:
                bundle.putString("title", resources.getString(R.string.gastro_detail_title));
                ActivityNavigator.startActivity(context, GastroDetailActivity.class, bundle);
                break;
            case 6:
                openReadyPage(context, bean, bundle);
                break;
            case 7:
                // Without a report URL the detail is fetched first; with one, the record's type
                // decides the page directly.
                if (TextUtils.isEmpty(bean.getGasReportUrlStr())) {
                    openReportDetail(context,bean,bundle);
                } else {
                    String medicineName = bean.getMedicine();
                    Bundle bundle1 = new Bundle();
                    // "肠" is tested first, so a type containing both characters goes to
                    // GastroOverActivity, and a type containing neither opens nothing.
                    if (bean.getType().contains("肠")) {
                        // Builds a minimal detail holding only patient name, type, check time and
                        // report URL. "preparationBean" is stored as null, and the medicine name
                        // is stored through putSerializable.
                        GastroscopyDetailBean bean1 = new GastroscopyDetailBean();
                        GastroscopyDetailBean.PatientInfoBean patientInfoBean = new GastroscopyDetailBean.PatientInfoBean();
                        patientInfoBean.setName(bean.getPatientName());
                        bean1.setPatientInfo(patientInfoBean);
                        bean1.setType(bean.getType());
                        bean1.setOrderCheckTime(bean.getOrderCheckTime());
                        bean1.setGasReportUrlStr(bean.getGasReportUrlStr());
                        bundle1.putString("gastroscopyId", bean.getGastroscopyId());
                        bundle1.putSerializable("bean", bean1);
                        bundle1.putSerializable("preparationBean", null);
                        bundle1.putSerializable("medicineName", medicineName);
                        ActivityNavigator.startActivity(context, GastroOverActivity.class, bundle1);
                    } else if (bean.getType().contains("胃")) {
                        // A "胃" type opens the report URL in WebActivity with sharing enabled,
                        // reusing the caller's bundle, which already holds the id and status.
                        bundle.putString("title", context.getResources().getString(R.string.gastro_detail_title));
                        bundle.putBoolean("share", true);
                        bundle.putString("url", bean.getGasReportUrlStr());
                        ActivityNavigator.startActivity(context, WebActivity.class, bundle);
                    }
                }
                break;
            case 9:
                bundle.putString("title", resources.getString(R.string.gastro_detail_title));
                ActivityNavigator.startActivity(context, GastroDetailActivity.class, bundle);
                break;
            case 11:
                bundle.putString("type", bean.getTypeName());
                bundle.putString("patientUserId", bean.getPatientUserId());
                bundle.putString("descUrl", "");
                bundle.putString("totalFee", bean.getDeposit());
                bundle.putString("patient", bean.getPatientName());
                bundle.putString("appointment", bean.getDate());
                bundle.putString("appoimentType", bean.getType());
                bundle.putString("totalFee", bean.getDeposit());
                ActivityNavigator.startActivity(context, AppointmentNoticeActivity.class, bundle);
                break;
            case 21://驳回
                bundle.putString("title", resources.getString(R.string.gastro_detail_title_rejected));
                ActivityNavigator.startActivity(context, GastroDetailActivity.class, bundle);
                break;
            case 22:
                // Same routing as case 2, with the empty-identifier check written out; every path
                // opens WarmHintActivity.
                if (!TextUtils.isEmpty(bean.getIdentifier())) {
                    if (bean.getIdentifier().equals("快速预约")) {
                        bundle.putString("QuicklyOrderActivity", "QuicklyOrderActivity");
                        ActivityNavigator.startActivity(context, WarmHintActivity.class, bundle);
                    } else {
                        ActivityNavigator.startActivity(context, WarmHintActivity.class, bundle);
                    }
                } else {
                    ActivityNavigator.startActivity(context, WarmHintActivity.class, bundle);
                }
                break;
            case 31:
                bundle.putString("title", resources.getString(R.string.gastro_detail_title_notcome_chk));
                ActivityNavigator.startActivity(context, GastroDetailActivity.class, bundle);
                break;
            case 23:
                bundle.putString("title", resources.getString(R.string.gastro_detail_title_notcome));
                ActivityNavigator.startActivity(context, GastroDetailActivity.class, bundle);
                break;
            case 0:
                bundle.putString("title", resources.getString(R.string.gastro_detail_title_canceled));
                ActivityNavigator.startActivity(context, GastroDetailActivity.class, bundle);
                break;
        }
    }

    /**
     * Fetches the detail for statuses 3 and 6. A non-empty medicine name opens GastroReadyActivity
     * with the parsed bowel-preparation bean. With no medicine name, a type name containing "肠"
     * shows a toast and opens nothing, and any other type opens the page without a preparation
     * bean.
     */
    private static void openReadyPage(final Context context, final InquiryRecordBean bean, final Bundle bundle) {
        try {
            // The outer catch covers only building and subscribing; exceptions inside onSuccess
            // are caught and printed there, so a bad response opens no page.
            RetrofitManager.getInstance().create(PatientApiService.class)
                    .getGastroscopyDetail(bean.getGastroscopyId())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new BaseObserver<BaseBean<GastroscopyDetailBean>>() {
                        @Override
                        protected void onSuccess(Object obj) {
                            try {
                                LoadingDialog.dismiss();
                                GastroscopyDetailBean detail = (GastroscopyDetailBean) obj;
                                // A Gson parse error here lands in the catch below, so no page
                                // opens even when a medicine name is set.
                                BiBowelPreparationBean preparationBean = new Gson().fromJson(detail.getBiBowelGson(), BiBowelPreparationBean.class);
                                String medicine = detail.getMedicineName();
                                if (medicine != null && !"".equals(medicine)) {
                                    Bundle bundle1 = new Bundle();
                                    bundle1.putString("gastroscopyId", bean.getGastroscopyId());
                                    bundle1.putSerializable("bean", detail);
                                    bundle1.putSerializable("preparationBean", preparationBean);
                                    bundle1.putString("medicineName", medicine);
                                    ActivityNavigator.startActivity(context, GastroReadyActivity.class, bundle1);

                                } else {
                                    if (bean.getTypeName().contains("肠")) {
                                        ToastUtils.showRes(context, R.string.have_no_gas_medical);
                                    } else {
                                        Bundle bundle1 = new Bundle();
                                        bundle1.putString("gastroscopyId", bean.getGastroscopyId());
                                        bundle1.putSerializable("bean", detail);
                                        bundle1.putString("medicineName", medicine);
                                        ActivityNavigator.startActivity(context, GastroReadyActivity.class, bundle1);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        protected void onFailure(String errorMsg) {
                            // On failure the loading dialog is dismissed and nothing opens; no
                            // error message is shown.
                            LoadingDialog.dismiss();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the detail for status-7 records without a report URL. A type containing "肠" opens
     * GastroOverActivity with the detail, preparation bean and medicine name. A type containing
     * "胃" needs a second request through openReportWeb. Any other type opens nothing.
     */
    private static void openReportDetail(final Context context, final InquiryRecordBean bean, final Bundle bundle){
        try {
            RetrofitManager.getInstance().create(PatientApiService.class)
                    .getGastroscopyDetail(bean.getGastroscopyId())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new BaseObserver<BaseBean<GastroscopyDetailBean>>() {
                        @Override
                        protected void onSuccess(Object obj) {
                            try {
                                LoadingDialog.dismiss();
                                GastroscopyDetailBean detail = (GastroscopyDetailBean) obj;
                                BiBowelPreparationBean preparationBean = new Gson().fromJson(detail.getBiBowelGson(), BiBowelPreparationBean.class);
                                String medicine = detail.getMedicineName();
                                Bundle bundle1 = new Bundle();
                                if (detail.getType().contains("肠")) {
                                    bundle1.putString("gastroscopyId", bean.getGastroscopyId());
                                    bundle1.putSerializable("bean", detail);
                                    bundle1.putSerializable("preparationBean", preparationBean);
                                    bundle1.putString("medicineName", medicine);
                                    ActivityNavigator.startActivity(context, GastroOverActivity.class, bundle1);
                                } else if (detail.getType().contains("胃")) {
                                    openReportWeb(context,bean.getGastroscopyId());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        protected void onFailure(String errorMsg) {
                            LoadingDialog.dismiss();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Time in milliseconds of the last accepted status-4 request. It is static, so every caller in
     * the process shares one throttle; 0 lets the next tap through.
     */
    private static long lastOpenTime = 0;

    /**
     * 根据检查状态跳转到预约页面或预约详情
     */
    private static void openAppointmentStep(final Context context, final String checkId, final Bundle bundle) {
        // Uses raw Retrofit callbacks, not BaseObserver, and reads each body as text. A first body
        // containing "归档" triggers a second request for a treatment id; an empty body or any other
        // text opens GastroAppoiStep3DetailActivity.
        try {
            RetrofitManager.getInstance().create(PatientApiService.class)
                    .getRecordUrlById(checkId)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                            try {
                                // Only the onFailure callbacks reset lastOpenTime. For an HTTP
                                // error status Retrofit's body() is null, so this line throws into
                                // the catch below, no page opens, and the 7-second throttle stays
                                // in effect.
                                final String json = response.body().string();
                                if (json != null && json.length() > 0) {
                                    if (json.contains("归档")) {
                                        RetrofitManager.getInstance().create(PatientApiService.class)
                                                .getTreatmentId(checkId)
                                                .enqueue(new Callback<ResponseBody>() {
                                                    @Override
                                                    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                                                        try {
                                                            String json = response.body().string();
                                                            JSONObject jsonObj = new JSONObject(json);
                                                            // Expects a body like
                                                            // {"data":{"treatmentId":"abc"}}. A missing "data"
                                                            // object or a treatmentId that is not a String
                                                            // throws into the catch, and nothing opens.
                                                            String treatmentId = (String) jsonObj.getJSONObject("data").get("treatmentId");
                                                            // A non-empty treatment id such as "abc" opens
                                                            // ReservationActivity with "comeFrom" 2; an empty
                                                            // one falls back to the step-3 detail page.
                                                            if (!TextUtils.isEmpty(treatmentId)) {
                                                                bundle.putInt("comeFrom", 2);
                                                                bundle.putString("treatmentId", treatmentId);
                                                                ActivityNavigator.startActivity(context, ReservationActivity.class, bundle);
                                                            } else {
                                                                ActivityNavigator.startActivity(context, GastroAppoiStep3DetailActivity.class, bundle);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                        lastOpenTime = 0; // the next tap asks again
                                                        ToastUtils.showShort(context, BaseObserver.NETWORK_ERROR);
                                                    }
                                                });

                                    } else {
                                        ActivityNavigator.startActivity(context, GastroAppoiStep3DetailActivity.class, bundle);
                                    }

                                } else {
                                    ActivityNavigator.startActivity(context, GastroAppoiStep3DetailActivity.class, bundle);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            lastOpenTime = 0; // the next tap asks again
                            ToastUtils.showShort(context, BaseObserver.NETWORK_ERROR);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 胃检查的报告是一个链接
     */
    private static void openReportWeb(final Context context, final String checkId) {
        try {
            // The response body is the report URL itself, as plain text rather than JSON; it opens
            // in WebActivity with sharing and the "printHint" marker.
            RetrofitManager.getInstance().create(PatientApiService.class)
                    .getRecordUrlForRecord(checkId)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                            try {
                                String reportUrl = response.body().string();
                                if (reportUrl != null && reportUrl.length() > 10) {//url的长度大于10才打开
                                    Bundle bundle = new
                                            Bundle();
                                    bundle.putString("title", context.getResources().getString(R.string.gastro_detail_title));
                                    bundle.putBoolean("share", true);
                                    bundle.putString("url", reportUrl);
                                    bundle.putString("printHint", "printHint");
                                    // WebActivity shows and wires its action button (here: print) only on "collect" pages
                                    bundle.putBoolean("collect", true);
                                    ActivityNavigator.startActivity(context, WebActivity.class, bundle);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // A failed request only dismisses the loading dialog, so the user sees
                            // no page and no message; exceptions in onResponse are likewise only
                            // printed.
                            LoadingDialog.dismiss();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
