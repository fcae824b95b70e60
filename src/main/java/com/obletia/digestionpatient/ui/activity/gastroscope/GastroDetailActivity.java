/*
 * Shows one gastroscopy check and picks its layout from a status code. initView chooses one of
 * three panels from the intent's "status" extra: the empty panel, the report image list, or the
 * order-detail scroll view. initData then fetches the detail, and showByStatus makes the same
 * choice again with the server's status and fills the chosen panel. In the report panel, tapping
 * an image opens photoViewer over the shared reportUrls, reportUris and imageViews collections.
 * The button opens CommentHospitalActivity for a result and hides itself when that page returns
 * RESULT_OK.
 */
package com.obletia.digestionpatient.ui.activity.gastroscope;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import com.allen.library.SuperButton;
import com.github.ielse.imagewatcher.ImageWatcher;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.bean.BaseBean;
import com.obletia.digestionpatient.bean.GastroscopyDetailBean;
import com.obletia.digestionpatient.net.BaseObserver;
import com.obletia.digestionpatient.net.RetrofitManager;
import com.obletia.digestionpatient.net.RxSchedulers;
import com.obletia.digestionpatient.network.api.PatientApiService;
import com.obletia.digestionpatient.ui.activity.CommentHospitalActivity;
import com.obletia.digestionpatient.ui.base.BaseActivity;
import com.obletia.digestionpatient.ui.view.LoadingDialog;
import com.obletia.digestionpatient.utils.ActivityNavigator;
import com.obletia.digestionpatient.utils.DensityUtil;
import com.obletia.digestionpatient.utils.ImageLoader;
import com.obletia.digestionpatient.utils.RoundTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * 胃肠镜详情页面
 */
public class GastroDetailActivity extends BaseActivity {

    @BindView(R.id.ll_my_report_null)
    LinearLayout ll_Null;
    @BindView(R.id.ll_my_report_report)
    LinearLayout ll_Report;
    @BindView(R.id.btn_my_report)
    SuperButton btn;
    @BindView(R.id.rv_my_report)
    RecyclerView rv;
    @BindView(R.id.tv_my_report_refuse)
    TextView tvMyReportRefuse;
    @BindView(R.id.tv_my_report_content)
    TextView tvMyReportContent;
    @BindView(R.id.tv_my_report_price)
    TextView tvMyReportPrice;

    @BindView(R.id.sv_my_report)
    ScrollView svMyReport;

    @BindView(R.id.tv_my_report_suggest)
    TextView tvMyReportSuggest;

    @BindView(R.id.tv_my_report_status)
    TextView tvStatus;

    /**
     * Check id read from the "gastroscopyId" extra; initData sends it to the detail request and
     * onViewClicked passes it to the comment page as "id".
     */
    private String gastroscopyId = "";
    /**
     * Null until initData's request succeeds; showByStatus runs only from that success callback,
     * so detail is set whenever it runs.
     */
    private GastroscopyDetailBean detail;
    private String title = "";

    /**
     * reportUrls, reportUris and imageViews are kept index-aligned: position i in each refers to
     * the same report image, and photoViewer.show receives all three.
     */
    private List<String> reportUrls = new ArrayList<>();
    private List<Uri> reportUris = new ArrayList<>();
    /**
     * Holds a blank placeholder ImageView for each report position; a tap replaces that position's
     * entry with the real list item view so the viewer can animate from it.
     */
    private SparseArray<ImageView> imageViews = new SparseArray<>();
    /**
     * Built in initView; image taps and onBackPressed both call it, so they rely on initView
     * having run first.
     */
    private ImageWatcher photoViewer;
    /**
     * Starts as the "status" extra and is replaced by the server's status once initData
     * succeeds.
     */
    private int status;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gastro_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // getExtras() must be non-null. A missing string extra reads as null, and a missing
        // "status" reads as 0, which falls into the order-detail branch below.
        title = getIntent().getExtras().getString("title");
        gastroscopyId = getIntent().getExtras().getString("gastroscopyId");
        status = getIntent().getExtras().getInt("status");
        setTitleText(title);

        // Same panel choice as showByStatus, made from the intent status so a panel shows before
        // the request returns: 3 shows the empty panel, 4 or 5 the report panel, and any other
        // value the order-detail scroll view.
        if (status == 3) {
            ll_Null.setVisibility(View.VISIBLE);
            ll_Report.setVisibility(View.GONE);
            svMyReport.setVisibility(View.GONE);
        } else {
            if (status == 4 || status == 5) {
                svMyReport.setVisibility(View.GONE);
                ll_Null.setVisibility(View.GONE);
                ll_Report.setVisibility(View.VISIBLE);
            } else {

                svMyReport.setVisibility(View.VISIBLE);
                ll_Null.setVisibility(View.GONE);
                ll_Report.setVisibility(View.GONE);

            }
        }

        // The 25 dp value, converted to pixels by DensityUtil.dp2px, is passed as the translucent
        // status bar offset; RoundTransform is the loader for the full-size images.
        photoViewer = ImageWatcherHelper.with(this)
                .setTranslucentStatus(DensityUtil.dp2px(this, 25.0F))
                .setErrorImageRes(R.mipmap.error_picture)//加载失败显示的图片
                .setLoader(new RoundTransform())
                .create();//构建

    }

    /**
     * Both callbacks dismiss the dialog shown here. On error the panels stay as initView set them
     * from the intent status.
     */
    @Override
    protected void initData() {
        LoadingDialog.show(this);
        RetrofitManager.getInstance().create(PatientApiService.class)
                .getGastroscopyDetail(gastroscopyId)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseBean<GastroscopyDetailBean>>() {
                    @Override
                    protected void onSuccess(Object obj) {
                        LoadingDialog.dismiss();
                        detail = (GastroscopyDetailBean) obj;
                        // The server's status string must hold an integer. It replaces the intent
                        // value, so showByStatus may choose a different panel than initView did.
                        status = Integer.valueOf(detail.getStatus());
                        showByStatus();
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        LoadingDialog.dismiss();
                    }
                });

    }

    /**
     * Sets panel visibility from status, the same way initView does, then fills the chosen panel
     * from detail.
     */
    private void showByStatus() {
        if (status == 3) {
            ll_Null.setVisibility(View.VISIBLE);
            ll_Report.setVisibility(View.GONE);
            svMyReport.setVisibility(View.GONE);
        } else {
            if (status == 4 || status == 5) {
                svMyReport.setVisibility(View.GONE);
                ll_Null.setVisibility(View.GONE);
                ll_Report.setVisibility(View.VISIBLE);
                // Report images scroll horizontally. The adapter is attached with reportUrls as it
                // currently stands, then refreshed once the report URLs have been appended.
                rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                rv.setItemAnimator(new DefaultItemAnimator());
                SlimAdapter adapter = SlimAdapter.create().register(R.layout.item_one_img, new SlimInjector<String>() {
                    @Override
                    public void onInject(final String url, IViewInjector injector) {
                        ImageLoader.loadImage(GastroDetailActivity.this, url, R.drawable.pic_doctor_default01,
                                (ImageView) injector.findViewById(R.id.iv_one_img));
                        injector.clicked(R.id.iv_one_img, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //点击查看大图
                                imageViews.put(reportUrls.indexOf(url), (ImageView) view);
                                // The tapped view is stored at its URL's list index, so the viewer
                                // opens at that image. indexOf returns the first match, so
                                // repeated URLs map to the first position.
                                photoViewer.show((ImageView) view, imageViews, reportUris);
                            }
                        });
                    }
                }).attachTo(rv).updateData(reportUrls);
                if (detail != null) {
                    // Example: a report with two URLs appends both, then the loop gives positions
                    // 0 and 1 a parsed Uri and a placeholder ImageView, keeping those indexes
                    // aligned across the three collections.
                    reportUrls.addAll(detail.getReport());
                    adapter.updateData(reportUrls);
                    for (int i = 0; i < reportUrls.size(); i++) {
                        reportUris.add(Uri.parse(reportUrls.get(i)));
                        imageViews.put(i, new ImageView(mContext));
                    }
                }
                // Status 4 also shows a message dialog saying the check is complete and the
                // deposit has been refunded; status 5 instead hides the button.
                if (status == 4) {
                    LoadingDialog.showMessage(this, "您已成功完成检查,保证金已退还,请注意查收!",
                            0, R.color.colorBlackText);
                }
                if (status == 5) {
                    btn.setVisibility(View.GONE);
                }
            } else {

                // Order-detail branch for every status other than 3, 4 and 5. detail is always set
                // here because this method runs only after a successful load.
                svMyReport.setVisibility(View.VISIBLE);
                ll_Null.setVisibility(View.GONE);
                ll_Report.setVisibility(View.GONE);
                //支付状态
                if (detail.getStatusName().contains("爽约")) {
                    // A status name containing "爽约" selects the missed-appointment price text;
                    // both price strings are formatted with the deposit.
                    tvMyReportPrice.setText(String.format(
                            getResources().getString(R.string.gastro_price_break_an_appointment),
                            detail.getDeposit()));
                } else {
                    tvMyReportPrice.setText(String.format(
                            getResources().getString(R.string.gastro_price_other_status),
                            detail.getDeposit()));
                }

                tvStatus.setText(detail.getStatusName());
                // Only status 21 fills in the reject reason; for any other status tvMyReportRefuse
                // keeps its layout text.
                if (status == 21) {
                    //驳回原因
                    tvMyReportRefuse.setText(Html.fromHtml(String.format(
                            getResources().getString(R.string.str_refuse),
                            detail.getRejectReason())));
                }

                // The template is rendered as HTML. Its last argument joins name, sex and age: sex
                // "1" adds "    男   ", any other value adds "   女  ", an age of "45" adds "45岁",
                // and an empty age adds nothing.
                tvMyReportContent.setText(Html.fromHtml(String.format(
                        getResources().getString(R.string.str_order_detail),
                        detail.getDate(),
                        detail.getType(),
                        detail.getHospitalInfo().getHospitalName(),
                        detail.getHospitalInfo().getOfficeName(),

                        detail.getPatientInfo().getName()
                                + (TextUtils.equals("1", detail.getPatientInfo().getSex()) ?
                                "    男   " : "   女  ")
                                + (TextUtils.isEmpty(detail.getPatientInfo().getAge()) ?
                                "" : detail.getPatientInfo().getAge() + "岁")
                )
                ));

            }

        }
    }

    @OnClick(R.id.btn_my_report)
    public void onViewClicked() {
        Bundle bundle = new Bundle();
        bundle.putString("id", gastroscopyId);
        bundle.putString("title", "用户评价");
        // Opened for a result with request code 9999; onActivityResult reads the outcome.
        ActivityNavigator.startForResult(this, CommentHospitalActivity.class, bundle,9999);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK hides the button because the request code is not checked; every other
        // result leaves it visible.
        if(resultCode==RESULT_OK){//成功
            btn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is consumed while photoViewer.handleBackPressed() returns true. Only on false does the activity
        // handle it normally.
        if (!photoViewer.handleBackPressed())
            super.onBackPressed();
    }
}
