/*
 * Shows a paged, searchable list whose content depends on the int "TAG" extra: doctors for
 * outpatient and comprehensive, offices for hospital and stomach, and famous-doctor groups for the
 * famous type. Filters for city, hospital, department, disease, keyword and sort order all follow
 * the same steps: set pageNo to 1, clear the active list, and call requestDoctorList,
 * requestOfficeList or requestFamousDoctorList. Each of those appends the returned page, advances
 * pageNo on success, and calls finishRefresh to stop the indicators and switch between empty and
 * content. Popups are built only after their data arrives, chained as city, then hospitals, then
 * departments. Row taps open detail screens through a shared Bundle, or through a static field for
 * famous doctors.
 */
package com.obletia.digestionpatient.ui.activity.reservation;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;
import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.classic.common.MultipleStatusView;
import com.obletia.digestionpatient.AppConstants;
import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.bean.BaseBean;
import com.obletia.digestionpatient.bean.DepartmentBean;
import com.obletia.digestionpatient.bean.DiseaseBean;
import com.obletia.digestionpatient.bean.DoctorBean;
import com.obletia.digestionpatient.bean.FamousDoctorDetailBean;
import com.obletia.digestionpatient.bean.HospitalBean;
import com.obletia.digestionpatient.bean.OfficeBean;
import com.obletia.digestionpatient.bean.ProvinceCityBean;
import com.obletia.digestionpatient.net.BaseObserver;
import com.obletia.digestionpatient.net.RetrofitManager;
import com.obletia.digestionpatient.net.RxSchedulers;
import com.obletia.digestionpatient.network.api.PatientApiService;
import com.obletia.digestionpatient.ui.activity.AllOrderActivity;
import com.obletia.digestionpatient.ui.activity.DoctorDetailActivity;
import com.obletia.digestionpatient.ui.activity.LoginActivity;
import com.obletia.digestionpatient.ui.activity.famous.FamousDoctorDetailActivity;
import com.obletia.digestionpatient.ui.base.BaseActivity;
import com.obletia.digestionpatient.ui.view.DepartmentPopup;
import com.obletia.digestionpatient.ui.view.DepartmentSelectPopup;
import com.obletia.digestionpatient.ui.view.DiseaseSelectPopup;
import com.obletia.digestionpatient.ui.view.RatingBar;
import com.obletia.digestionpatient.ui.view.RegionSelectPopup;
import com.obletia.digestionpatient.utils.ActivityNavigator;
import com.obletia.digestionpatient.utils.AppUtils;
import com.obletia.digestionpatient.utils.CityDataProvider;
import com.obletia.digestionpatient.utils.ImageLoader;
import com.obletia.digestionpatient.utils.KeyboardUtils;
import com.obletia.digestionpatient.utils.MapNavigator;
import com.obletia.digestionpatient.utils.SpUtils;
import com.obletia.digestionpatient.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

// 预约查询
public class ReservationInquiryActivity extends BaseActivity {

    @BindView(R.id.tv_my_order)
    TextView tv_my_order; //我的订单
    @BindView(R.id.tv_inquiry_nav_title)
    TextView tv_title;
    @BindView(R.id.dl_reservation_inquiry)
    DrawerLayout drawerLayout;
    @BindView(R.id.srl_common_list)
    SmartRefreshLayout srl; // 顶部刷新
    @BindView(R.id.rv_common_list)
    RecyclerView rv;    //列表
    @BindView(R.id.msv_common_list)
    MultipleStatusView msv;

    /**
     * Anchor for every popup. On API 24+ showPopup places popups just below this view's on-screen
     * position; before that it uses it as the drop-down anchor.
     */
    @BindView(R.id.line_inquiry_outpatient)
    View line;
    /**
     * Translated left as the drawer slides, so the drawer pushes this content instead of covering
     * it.
     */
    @BindView(R.id.ll_inquiry)
    LinearLayout ll_main_content; // 主界面
    @BindView(R.id.ll_reservation_inquiry_right)
    LinearLayout ll_right; //抽屉
    @BindView(R.id.et_inquiry_search)
    EditText et_inquiry_search; //搜索
    //搜索 医院 科室选区
    @BindView(R.id.rl_inquiry_hospital_select)
    RelativeLayout rl_HospitalSelect; //搜索 -医院
    @BindView(R.id.rl_inquiry_department_select)
    RelativeLayout rl_DepartmentSelect; //搜索 科室
    @BindView(R.id.rl_inquiry_sick_select)
    RelativeLayout rl_SickSelect;//搜索 -病种
    @BindView(R.id.rl_inquiry_select)
    RelativeLayout rl_select; //搜索界面
    // 城市选择
    @BindView(R.id.rl_inquiry_city_select)
    RelativeLayout rl_CitySelect;
    @BindView(R.id.tv_inquiry_city_select)
    TextView tv_CitySelect;
    @BindView(R.id.tv_inquiry_hospital_select)
    TextView tv_HospitalSelect;
    @BindView(R.id.tv_inquiry_department_select)
    TextView tv_DepartmentSelect;
    @BindView(R.id.tv_inquiry_sick_select)
    TextView tv_SickSelect;


    @BindView(R.id.ll_inquiry_outpatient_order)
    LinearLayout ll_OutpatientOrder; //门诊排序所有ll
    @BindView(R.id.rl_inquiry_outpatient_order)
    RelativeLayout rl_OutpatientOrder; //门诊排序所有ll
    @BindView(R.id.tv_inquiry_outpatient_order)
    TextView tv_OutpatientOrder; // 门诊排序 点击
    @BindView(R.id.iv_inquiry_order_up)
    ImageView iv_order_up;// 门诊排序 asc
    @BindView(R.id.iv_inquiry_order_down)
    ImageView iv_order_down; //门诊排序 desc

    /**
     * Set to the activity itself in initView. It is used as the Context everywhere and, cast to
     * Activity, as the owner of the disease popup.
     */
    private Context context;
    private String title = "预约查询";
    /**
     * One Bundle reused for every row click. Keys put by an earlier click stay in it, so each
     * click only overwrites the keys it sets itself.
     */
    private Bundle args = new Bundle();
    /**
     * Read from the "TAG" extra in initView and compared with the TYPE_ constants below in most
     * methods. It picks the visible filters, the adapter, the request and the list that is
     * cleared.
     */
    private int reservationType; //通过type 判断是上面图标进入的，如:门诊  医院
    public final static int TYPE_OUTPATIENT = 1;  //门诊
    public final static int TYPE_HOSPITAL = 2; //医院
    public final static int TYPE_STOMACH = 3;  //胃镜
    public final static int TYPE_FAMOUS = 4; //专病
    public final static int TYPE_COMPREHENSIVE = 5; //综合评估

    /**
     * Null until loadHospitals succeeds after a city pick. While it is null, tapping the hospital
     * filter only shows a toast.
     */
    private DepartmentSelectPopup hospitalPopup; //医院popup
    /**
     * Built by loadDepartments after a hospital pick and replaced on each later successful load.
     */
    private DepartmentPopup departmentPopup; //科室popup
    /**
     * Built by requestDiseases for the outpatient, comprehensive and famous types. It stays null
     * for the other types or if that request fails.
     */
    private DiseaseSelectPopup diseasePopup; //疾病popup

    /**
     * Created in initData and used by most requests; requestDoctorList creates its own service
     * from RetrofitManager instead.
     */
    private PatientApiService apiService;
    /**
     * Empty until the first sort tap, then alternates between the two values. It is sent as
     * "order" by the doctor and office requests, but not by the famous request.
     */
    private String order = "";// asc  desc
    /**
     * Sent as "type" by requestOfficeList. The refresh, search, sort and city handlers set it just
     * before requesting; the hospital and department handlers reuse whatever value was last set.
     */
    private String consultType; //1 门诊预约 2 胃镜预约
    /**
     * Empty until a disease is picked. It is sent as "disease" for doctors and "diseases" for
     * famous groups, and a city change does not reset it.
     */
    private String diseaseName = "";
    private String keywords = "";
    /**
     * The next page to fetch. Every fresh load first sets it to 1, and only a successful response
     * increments it, so a failed load-more asks for the same page again.
     */
    private int pageNo = 1; //页码
    private SlimAdapter doctorAdapter;
    private SlimAdapter officeAdapter;
    private SlimAdapter famousAdapter;
    /**
     * Backing lists rendered by the three adapters. Success callbacks append to them, and fresh
     * loads clear them and notify the adapter first.
     */
    private List<DoctorBean> doctorList = new ArrayList<>();
    private List<OfficeBean> officeList = new ArrayList<>();
    private List<FamousDoctorDetailBean> famousDoctorList = new ArrayList<>();

    //城市code
    private String province = "";
    /**
     * Ids from the region popup. A city pick also empties hospitalId and officeId, so a hospital
     * from the old region is never sent with the new one.
     */
    private String city = "";
    //筛选条件ID
    private String hospitalId = "";
    private String officeId = "";

    /**
     * Rebuilt on every tap of the city filter by showCityPicker.
     */
    private RegionSelectPopup cityPopup;


    /**
     * A famous-group row click stores its bean here before starting FamousDoctorDetailActivity,
     * rather than putting it in a Bundle. Because the field is static, the value outlives this
     * activity and is shared by every instance.
     */
    public static FamousDoctorDetailBean selectedFamousDoctor;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reservation_inquiry;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The title bar from BaseActivity is hidden because this layout has its own title and back
        // arrow.
        this.context = this;
        setTitleBarVisible(false);
        tv_my_order.setText("我的订单");

        // getExtras() is dereferenced directly, so the launching intent must carry extras. getInt
        // returns 0 when "TAG" is absent, and 0 matches none of the type branches below.
        reservationType = getIntent().getExtras().getInt("TAG");
        title = getIntent().getExtras().getString("title");
        tv_title.setText(title);
        // The drawer starts locked closed; the famous branch below is the only one that unlocks
        // it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED); //禁用抽屉
        // Each branch shows or hides the hospital, department and disease filters and the sort bar
        // for its type. Only the sort bar's label text differs between the types that keep it.
        if (reservationType == TYPE_OUTPATIENT) {
            et_inquiry_search.setHint("搜索医院或医生");
            rl_HospitalSelect.setVisibility(View.VISIBLE);
            rl_DepartmentSelect.setVisibility(View.VISIBLE);
            rl_SickSelect.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            ll_OutpatientOrder.setVisibility(View.VISIBLE);
            rl_select.setVisibility(View.GONE); //搜索界面去除
            tv_OutpatientOrder.setText("门诊数");
        } else if (reservationType == TYPE_HOSPITAL
                || reservationType == TYPE_STOMACH) {
            et_inquiry_search.setHint("搜索医院");
            rl_DepartmentSelect.setVisibility(View.VISIBLE);
            rl_SickSelect.setVisibility(View.GONE);
            rl_select.setVisibility(View.GONE);
            rl_HospitalSelect.setVisibility(View.VISIBLE);
            ll_OutpatientOrder.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            tv_OutpatientOrder.setText("预约人数");
        } else if (reservationType == TYPE_FAMOUS) {
            et_inquiry_search.setHint("搜索医生");
            rl_DepartmentSelect.setVisibility(View.GONE);
            rl_SickSelect.setVisibility(View.VISIBLE);
            rl_select.setVisibility(View.GONE);
            line.setVisibility(View.VISIBLE);
            rl_HospitalSelect.setVisibility(View.GONE);
            ll_OutpatientOrder.setVisibility(View.GONE);
            // Famous is the only type without a sort bar, and its hospital and department filters
            // are hidden too, so region, disease and keyword are its only filters.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED); //启用抽屉
        } else if (reservationType == TYPE_COMPREHENSIVE) {
            et_inquiry_search.setHint("搜索医生");
            rl_HospitalSelect.setVisibility(View.VISIBLE);
            rl_DepartmentSelect.setVisibility(View.GONE);
            rl_SickSelect.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            ll_OutpatientOrder.setVisibility(View.VISIBLE);
            rl_select.setVisibility(View.GONE); //搜索界面去除
            tv_OutpatientOrder.setText("综合评价");
        }
        drawerLayout.setDrawerShadow(R.color.colorBlue, Gravity.END);

        // 抽屉打开时主界面滑动
        drawerLayout.setScrimColor(ContextCompat.getColor(context, R.color.transparent));
        // A transparent scrim plus this slide listener move the content with the drawer. For
        // example, a 600px drawer half open (offset 0.5) translates the content to -300px.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                ll_main_content.setTranslationX(-drawerView.getWidth() * slideOffset);
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });


        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setItemAnimator(new DefaultItemAnimator());

        // autoRefresh starts the pull animation that ends in onRefresh below, which makes the
        // first page request. No separate initial load is issued.
        srl.autoRefresh();
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (reservationType == TYPE_OUTPATIENT
                        || reservationType == TYPE_COMPREHENSIVE) {
                    requestDoctorList();
                } else if (reservationType == TYPE_HOSPITAL) {
                    // consultType has to be assigned before requestOfficeList, because that method
                    // reads it into the "type" parameter.
                    consultType = "1"; //1 门诊预约 2 胃镜预约
                    requestOfficeList();
                } else if (reservationType == TYPE_STOMACH) {
                    consultType = "2"; //1 门诊预约 2 胃镜预约
                    requestOfficeList();
                } else if (reservationType == TYPE_FAMOUS) {
                    requestFamousDoctorList();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page 1. The list is cleared and the adapter
                // notified first, so old rows disappear before the new page arrives.
                pageNo = 1;
                if (reservationType == TYPE_OUTPATIENT
                        || reservationType == TYPE_COMPREHENSIVE) {
                    doctorList.clear();
                    doctorAdapter.notifyDataSetChanged();
                    requestDoctorList();
                } else if (reservationType == TYPE_HOSPITAL) {
                    officeList.clear();
                    officeAdapter.notifyDataSetChanged();
                    consultType = "1"; //1 门诊预约 2 胃镜预约
                    requestOfficeList();
                } else if (reservationType == TYPE_STOMACH) {
                    officeList.clear();
                    officeAdapter.notifyDataSetChanged();
                    consultType = "2"; //1 门诊预约 2 胃镜预约
                    requestOfficeList();
                } else if (reservationType == TYPE_FAMOUS) {
                    famousDoctorList.clear();
                    famousAdapter.notifyDataSetChanged();
                    requestFamousDoctorList();
                }
            }
        });

        //刷新防抖动
        RxTextView.textChanges(et_inquiry_search)
                .debounce(1L, TimeUnit.SECONDS)
                .skip(1L)
                .map(new Function<CharSequence, String>() {
                    // textChanges emits the current text on subscribe and on every edit. debounce
                    // passes a value only after one second without changes, and skip(1) drops the
                    // first value that gets through, normally the initial text, so opening the
                    // screen does not start a search on top of autoRefresh.
                    @Override
                    public String apply(CharSequence charSequence) throws Exception {
                        return charSequence.toString();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // The settled text becomes the keyword for all later requests, including
                        // load-more and filter changes. Then the active list is reset and page 1
                        // requested.
                        keywords = s;
                        pageNo = 1;
                        if (reservationType == TYPE_OUTPATIENT
                                || reservationType == TYPE_COMPREHENSIVE) {
                            doctorList.clear();
                            doctorAdapter.notifyDataSetChanged();
                            requestDoctorList();
                        } else if (reservationType == TYPE_HOSPITAL) {
                            officeList.clear();
                            officeAdapter.notifyDataSetChanged();
                            consultType = "1"; //1 门诊预约 2 胃镜预约
                            requestOfficeList();
                        } else if (reservationType == TYPE_STOMACH) {
                            officeList.clear();
                            officeAdapter.notifyDataSetChanged();
                            consultType = "2"; //1 门诊预约 2 胃镜预约
                            requestOfficeList();
                        } else if (reservationType == TYPE_FAMOUS) {
                            famousDoctorList.clear();
                            famousAdapter.notifyDataSetChanged();
                            requestFamousDoctorList();
                        }
                        // The keyboard is hidden once the search has started, whatever the type.
                        KeyboardUtils.hideSoftInput(et_inquiry_search);
                    }
                });

        //根据不同类型设置不同数据
        if (reservationType == TYPE_OUTPATIENT
                || reservationType == TYPE_COMPREHENSIVE) {
            // Each setup method attaches its adapter to rv and binds it to its list field. Later
            // updateData calls with that same list redraw the rows.
            setupDoctorAdapter(); //列表数据为医生
        } else if (reservationType == TYPE_HOSPITAL
                || reservationType == TYPE_STOMACH) {
            setupOfficeAdapter();//列表数据为科室
        } else if (reservationType == TYPE_FAMOUS) {
            setupFamousDoctorAdapter();
        }

    }

    /**
     * Fetches one page of famous-doctor groups for the current region, keyword and disease. Unlike
     * the doctor request it uses the keys provinceId, cityId and diseases, and sends no hospital,
     * office or order. Results are appended, so any caller starting a fresh search must clear
     * famousDoctorList first.
     */
    private void requestFamousDoctorList() {
        Map<String, Object> params = new HashMap<>();
        params.put("provinceId", province);
        params.put("cityId", city);
        params.put("pageNo", pageNo);
        params.put("keywords", keywords);
        params.put("diseases", diseaseName);
        apiService.getFamousDoctorGroupRecords(params)
                .compose(RxSchedulers.<BaseBean<List<FamousDoctorDetailBean>>>applySchedulers())
                .compose(this.<BaseBean<List<FamousDoctorDetailBean>>>bindToLifecycle())
                .subscribe(new BaseObserver<BaseBean<List<FamousDoctorDetailBean>>>() {
                    @Override
                    protected void onSuccess(Object o) {
                        // BaseObserver delivers the payload as Object, so it is cast back to the
                        // list type requested above.
                        List<FamousDoctorDetailBean> beanList = (List<FamousDoctorDetailBean>) o;
                        famousDoctorList.addAll(beanList);
                        famousAdapter.updateData(famousDoctorList);
                        pageNo++;//请求成功，pageNo+1
                        finishRefresh();
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        // On failure the list and pageNo are left as they were. Only the
                        // indicators stop and the empty or content state is recomputed.
                        finishRefresh();
                    }
                });
    }

    /**
     * Binds each FamousDoctorDetailBean into the shared item_doctor row. The expert line is hidden
     * and the price line shown, and the text fields carry visit place, hospital, description,
     * visit date range and unit price.
     */
    private void setupFamousDoctorAdapter() {
        famousAdapter = SlimAdapter.create()
                .register(R.layout.item_doctor, new SlimInjector<FamousDoctorDetailBean>() {
                    @Override
                    public void onInject(final FamousDoctorDetailBean doctor, IViewInjector holder) {
                        holder.gone(R.id.tv_item_doctor_expert);
                        holder.visible(R.id.tv_item_doctor_price);
                        holder.text(R.id.tv_item_doctor_name, doctor.getFamousDoctor().getName())
                                .text(R.id.tv_item_doctor_job, "坐诊地点：" + doctor.getVisitPlace())
                                .text(R.id.tv_item_doctor_department, "坐诊医院：" + doctor.getVisitHospital())
                                .text(R.id.tv_item_doctor_time, "擅长：" + doctor.getDoctorDesc())
                                .text(R.id.tv_item_doctor_num, "就诊时间: " + doctor.getVisitDateFrom() + "~" + doctor.getVisitDateTo())
                                .text(R.id.tv_item_doctor_price, "￥ " + doctor.getUnitPrice()); //支付的费用
                        ImageLoader.loadImage(context, doctor.getFamousDoctor().getAvatar(), (ImageView) holder.findViewById(R.id.iv_item_doctor));
                        holder.clicked(R.id.ll_item_doctor, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //仅当状态为"20"时进入详情
                                if (TextUtils.equals("20", doctor.getGroupStatus())) {
                                    selectedFamousDoctor = doctor;
                                    ActivityNavigator.startActivity(context, FamousDoctorDetailActivity.class);
                                }
                            }
                        });
                        //配置可见性
                        configItemVisibility(holder);
                    }
                }).attachTo(rv).updateData(famousDoctorList);
    }

    @Override
    protected void initData() {
        // Creates the service used by the famous, disease, office, hospital and department
        // requests.
        apiService = RetrofitManager.getInstance().create(PatientApiService.class);

        //type 为 1、5、4 时获取疾病列表
        if (reservationType == TYPE_OUTPATIENT || reservationType == TYPE_COMPREHENSIVE || reservationType == TYPE_FAMOUS) {
            requestDiseases();
        }


    }

    /**
     * Loads the disease list and builds diseasePopup from it. Failure is ignored, which leaves the
     * popup null, and the disease filter's click handler then does nothing.
     */
    private void requestDiseases() {
        apiService.getAllDiseases()
                .compose(RxSchedulers.<BaseBean<List<DiseaseBean>>>applySchedulers())
                .compose(this.<BaseBean<List<DiseaseBean>>>bindToLifecycle())
                .subscribe(new BaseObserver<BaseBean<List<DiseaseBean>>>() {
                    @Override
                    protected void onSuccess(Object o) {
                        List<DiseaseBean> diseaseList = (List<DiseaseBean>) o;
                        diseasePopup = new DiseaseSelectPopup((Activity) context, diseaseListener, diseaseList);
                    }

                    @Override
                    protected void onFailure(String errorMsg) {

                    }
                });
    }

    /**
     * Sends all eight filters on every call, empty ones included, and appends the returned page to
     * doctorList. It serves the outpatient and comprehensive types.
     */
    private void requestDoctorList() {
        Map<String, Object> params = new HashMap<>();
        params.put("province", province); // 省份
        params.put("city", city); //城市
        params.put("hospitalId", hospitalId); //医院
        params.put("officeId", officeId); //科室
        params.put("disease", diseaseName); //疾病
        params.put("keywords", keywords); //搜索关键词
        params.put("pageNo", pageNo);
        params.put("order", order);
        // A fresh service is created on each call here instead of reusing apiService.
        RetrofitManager.getInstance().create(PatientApiService.class)
                .getDoctorList(params)
                .compose(RxSchedulers.<BaseBean<List<DoctorBean>>>applySchedulers())
                .compose(this.<BaseBean<List<DoctorBean>>>bindToLifecycle())
                .subscribe(new BaseObserver<BaseBean<List<DoctorBean>>>() {
                    @Override
                    protected void onSuccess(Object o) {
                        List<DoctorBean> beanList = (List<DoctorBean>) o;
                        doctorList.addAll(beanList);
                        doctorAdapter.updateData(doctorList);
                        // Like the other list requests, pageNo only moves forward after a page has
                        // been appended.
                        pageNo++;//请求成功，pageNo+1
                        finishRefresh();
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        finishRefresh();
                    }
                });

    }

    // 请求结束刷新(下拉loop图标消失)
    private void finishRefresh() {
        // Both finish calls run after every response, because the same callbacks serve
        // pull-to-refresh and load-more. The status view then shows empty only when the current
        // type's list has no rows: a first page with zero doctors shows the empty view, while an
        // empty later page keeps the existing rows visible.
        srl.finishRefresh();
        srl.finishLoadMore();
        if (reservationType == TYPE_OUTPATIENT
                || reservationType == TYPE_COMPREHENSIVE) {
            if (doctorList.size() == 0) {
                msv.showEmpty();
            } else {
                msv.showContent();
            }
        } else if (reservationType == TYPE_HOSPITAL
                || reservationType == TYPE_STOMACH) {
            if (officeList.size() == 0) {
                msv.showEmpty();
            } else {
                msv.showContent();
            }
        } else if (reservationType == TYPE_FAMOUS) {
            if (famousDoctorList.size() == 0) {
                msv.showEmpty();
            } else {
                msv.showContent();
            }
        }
    }

    /**
     * 科室列表
     */
    private void setupOfficeAdapter() {
        // Binds offices into the shared item_doctor row: hospital name as the title, office name
        // in the department line, and the job line hidden.
        officeAdapter = SlimAdapter.create()
                .register(R.layout.item_doctor, new SlimInjector<OfficeBean>() {
                    @Override
                    public void onInject(final OfficeBean office, IViewInjector holder) {
                        // Falls back to 10 if getBookNum throws, so such a row reads "每小时预约人数
                        // 10".
                        int bookNum = 10;
                        try {
                            bookNum = office.getBookNum();
                        } catch (Exception e) {
                        }
                        holder.text(R.id.tv_item_doctor_name, office.getHospitalName())
                                .gone(R.id.tv_item_doctor_job)
                                .text(R.id.tv_item_doctor_department, office.getOfficeName())
                                .text(R.id.tv_item_doctor_time, "工作时间：" + office.getWorkTime())
                                .text(R.id.tv_item_doctor_expert, "科室简介：" + office.getDesc())
                                .text(R.id.tv_item_doctor_num, "每小时预约人数  " + bookNum);
                        ImageLoader.loadImage(context, office.getHospitalPhoto(), (ImageView) holder.findViewById(R.id.iv_item_doctor));
                        final String location = office.getLocation();
                        // The map click is attached only when location is non-empty, and cleared
                        // otherwise, so a recycled row keeps no other row's place.
                        if (!TextUtils.isEmpty(location)) {
                            // The location is split on commas. For "x,y" the click passes parts[1]
                            // first and parts[0] second to MapNavigator, i.e. ("y", "x", hospital
                            // name). A value with no comma yields one part, and the click shows
                            // the missing-address toast instead.
                            final String[] parts = location.split(",");
                            holder.clicked(R.id.tv_item_doctor_map, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (parts.length < 2) {
                                        ToastUtils.showShort(context, "缺少地址信息");
                                    } else {
                                        MapNavigator.navigate(context, parts[1], parts[0], office.getHospitalName());
                                    }
                                }
                            });
                        } else {
                            holder.clicked(R.id.tv_item_doctor_map, null);
                        }
                        holder.clicked(R.id.ll_item_doctor, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The office is always put. Only the hospital type also sets
                                // comeFrom before opening HospitalReservationActivity; the stomach
                                // type opens StomachReservationDetailActivity with whatever else
                                // the shared Bundle already holds.
                                args.putSerializable("officeBean", office); //传入科室
                                if (reservationType == TYPE_HOSPITAL) {
                                    args.putInt("comeFrom", TYPE_HOSPITAL); //传入TYPE2
                                    ActivityNavigator.startActivity(context, HospitalReservationActivity.class, args);
                                }
                                if (reservationType == TYPE_STOMACH) {
                                    ActivityNavigator.startActivity(context, StomachReservationDetailActivity.class, args);
                                }
                            }
                        });
                        //配置可见性
                        configItemVisibility(holder);
                    }
                }).attachTo(rv).updateData(officeList);
    }


    //医生列表
    private void setupDoctorAdapter() {
        // One adapter serves two types. Outpatient rows show hospital, office, visit time and
        // reservation count; comprehensive rows show price and rating. Rows of any other type
        // would get only the visibility pass.
        doctorAdapter = SlimAdapter
                .create()
                .register(R.layout.item_doctor, new SlimInjector<DoctorBean>() {
                    @Override
                    public void onInject(final DoctorBean doctor, IViewInjector holder) {
                        // The rating bar is looked up for every row but only set in the
                        // comprehensive branch; configItemVisibility hides its container for
                        // outpatient.
                        final RatingBar bar = holder.findViewById(R.id.rb_rating);
                        if (reservationType == TYPE_OUTPATIENT) {
                            holder.text(R.id.tv_item_doctor_name, doctor.getName())
                                    .text(R.id.tv_item_doctor_job, doctor.getTitle())
                                    .text(R.id.tv_item_doctor_department, doctor.getHospital() + "\n" + doctor.getOffice())
                                    .text(R.id.tv_item_doctor_time, "坐诊时间：" + doctor.getVisitTimeDesc())
                                    .text(R.id.tv_item_doctor_expert, "擅长：" + doctor.getDesc())
                                    .text(R.id.tv_item_doctor_num, "门诊数：" + doctor.getReservationNum());
                            ImageView view = holder.findViewById(R.id.iv_item_doctor);
                            ImageLoader.loadImage(ReservationInquiryActivity.this, doctor.getAvatar(), view);
                            holder.clicked(R.id.ll_item_doctor, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    args.putSerializable("doctorBean", doctor); //传入医生
                                    // In this branch reservationType is always TYPE_OUTPATIENT, so
                                    // comeFrom receives that value.
                                    args.putInt("comeFrom", reservationType); //传入TYPE1
                                    ActivityNavigator.startActivity(context, DoctorDetailActivity.class, args);
                                }
                            });
                        } else if (reservationType == TYPE_COMPREHENSIVE) {
                            holder.text(R.id.tv_item_doctor_name, doctor.getName())
                                    .text(R.id.tv_item_doctor_job, doctor.getTitle())
                                    .text(R.id.tv_item_doctor_expert, "擅长：" + doctor.getDesc())
                                    .text(R.id.tv_item_doctor_price, "￥ " + (TextUtils.isEmpty(doctor.getCommuPrice()) ? "0" : doctor.getCommuPrice()));
                            // 分数
                            if (TextUtils.isEmpty(doctor.getScore())) {
                                bar.setSelectedNumber(0.0F);
                            } else {
                                bar.setSelectedNumber(Float.valueOf(doctor.getScore()));
                            }

                            holder.clicked(R.id.ll_item_doctor, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    args.putSerializable("doctorBean", doctor); //传入医生
                                    args.putInt("comeFrom", TYPE_COMPREHENSIVE); //传入TYPE5
                                    ActivityNavigator.startActivity(context, DoctorDetailActivity.class, args);
                                }
                            });
                        }
                        //配置可见性
                        configItemVisibility(holder);
                    }
                })
                .attachTo(rv)
                .updateData(doctorList);
    }

    /**
     * 配置可见性
     * 个性化配置各个控件的显示
     * 注意:应当在最后配置可见性
     *
     * @param holder
     */
    private void configItemVisibility(IViewInjector holder) {
        // Runs after the injector's own visible and gone calls, and later calls here override
        // earlier ones. Comprehensive example: the else branch hides rating and shows map, then
        // the last block hides map, shows price and rating, and hides time and count. Famous: the
        // else branch shows map, then the famous block hides map and rating, and the price set
        // visible by its injector stays.
        if (reservationType == TYPE_OUTPATIENT) { //门诊
            holder.gone(R.id.tv_item_doctor_map); //隐藏地图
            holder.gone(R.id.ll_item_doctor_rating); //隐藏评价
        } else {
            holder.gone(R.id.ll_item_doctor_rating); //隐藏评价
            holder.visible(R.id.tv_item_doctor_map); //显示地图
        }

        if (reservationType == TYPE_FAMOUS) {
            holder.gone(R.id.tv_item_doctor_map); //隐藏地图
            holder.gone(R.id.ll_item_doctor_rating); //隐藏评价
        }

        if(reservationType == TYPE_COMPREHENSIVE){
            holder.gone(R.id.tv_item_doctor_map); //隐藏地图
            holder.visible(R.id.tv_item_doctor_price); //显示综合评估价格
            holder.visible(R.id.ll_item_doctor_rating); //显示评级
            holder.gone(R.id.tv_item_doctor_time); //隐藏坐诊时间
            holder.gone(R.id.tv_item_doctor_num); //隐藏门诊数
        }

    }


    @OnClick({R.id.tv_my_order, R.id.rl_inquiry_city_select, R.id.rl_inquiry_hospital_select,
            R.id.rl_inquiry_department_select, R.id.rl_inquiry_outpatient_order, R.id.rl_inquiry_sick_select,
            R.id.rl_inquiry_select, R.id.iv_inquiry_nav_back})
    public void onViewClicked(View view) {
        // One handler dispatches by view id for the order link, the back arrow, the four filters,
        // the drawer toggle and the sort bar.
        switch (view.getId()) {
            case R.id.tv_my_order: //我的订单
                // The login state is the "is_login" boolean in SpUtils. Without it the order link
                // opens LoginActivity instead of the order list.
                if (SpUtils.getBoolean(mContext, "is_login")) { //如果已登录
                    ActivityNavigator.startActivity(this, AllOrderActivity.class);
                } else { //如果没登录
                    ActivityNavigator.startActivity(this, LoginActivity.class);
                }
                break;
            case R.id.iv_inquiry_nav_back:
                // Back closes an open end drawer first; only when the drawer is closed does it
                // finish the activity.
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END); //关闭抽屉
                } else {
                    ActivityNavigator.finishCurrentActivity();
                }
                break;
            case R.id.rl_inquiry_city_select: //城市
                showCityPicker();
                break;
            case R.id.rl_inquiry_hospital_select:
                // The hospital popup exists only after a city has been picked and its hospitals
                // have loaded.
                if (hospitalPopup != null) {
                    showPopup(hospitalPopup);
                } else {
                    Toast.makeText(context, "请先选择城市", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.rl_inquiry_department_select:
                if (departmentPopup != null) {
                    showPopup(departmentPopup);
                } else {
                    Toast.makeText(context, "请先选择城市或医院", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.rl_inquiry_sick_select:
                // No toast here: the tap does nothing when the disease list has not loaded.
                if (diseasePopup != null) {
                    showPopup(diseasePopup);
                }
                break;
            case R.id.rl_inquiry_select:
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END); //关闭抽屉
                } else {
                    drawerLayout.openDrawer(Gravity.END); //开启抽屉
                }
                break;
            case R.id.rl_inquiry_outpatient_order: //门诊数排序
                // Both arrows are hidden first, then the one matching the new order is shown. For
                // the famous type no branch matches, so only pageNo and the arrows change.
                pageNo = 1;
                iv_order_down.setVisibility(View.GONE);
                iv_order_up.setVisibility(View.GONE);
                if (reservationType == TYPE_OUTPATIENT
                        || reservationType == TYPE_COMPREHENSIVE) {
                    doctorList.clear();
                    doctorAdapter.notifyDataSetChanged();
                    // The toggle maps "" or "asc" to "desc" and "desc" to "asc". The first tap
                    // therefore sorts descending with the down arrow, and the second sorts
                    // ascending.
                    if (TextUtils.equals("desc", order)) {
                        order = "asc";
                        iv_order_up.setVisibility(View.VISIBLE);
                    } else {
                        order = "desc";
                        iv_order_down.setVisibility(View.VISIBLE);
                    }

                    requestDoctorList();
                } else if (reservationType == TYPE_HOSPITAL) {
                    officeList.clear();
                    officeAdapter.notifyDataSetChanged();
                    if (TextUtils.equals("desc", order)) {
                        order = "asc";
                        iv_order_up.setVisibility(View.VISIBLE);
                    } else {
                        order = "desc";
                        iv_order_down.setVisibility(View.VISIBLE);
                    }
                    consultType = "1"; //1 门诊预约 2 胃镜预约
                    requestOfficeList();
                } else if (reservationType == TYPE_STOMACH) {
                    officeList.clear();
                    officeAdapter.notifyDataSetChanged();
                    if (TextUtils.equals("desc", order)) {
                        order = "asc";
                        iv_order_up.setVisibility(View.VISIBLE);
                    } else {
                        order = "desc";
                        iv_order_down.setVisibility(View.VISIBLE);
                    }
                    consultType = "2"; //1 门诊预约 2 胃镜预约
                    requestOfficeList();
                }
                break;
        }
    }

    //展示城市信息
    private void showCityPicker() {
        // A new data provider and popup are created on every tap, replacing the previous
        // cityPopup.
        CityDataProvider dataProvider = new CityDataProvider();
        List<ProvinceCityBean> cities = dataProvider.getProvinceCityList();
        cityPopup = new RegionSelectPopup(this, cityListener, cities);
        showPopup(cityPopup);
    }

    //显示popup
    private void showPopup(PopupWindow popup) {
        // On API 24+ the popup is placed explicitly under line and sized to fill the rest of the
        // screen. With line at y=300 and height 2, y is 302, and on a 1920px screen the height is
        // 1618. Older versions drop it down from line.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            line.getLocationOnScreen(location);
            int y = location[1] + line.getHeight();
            popup.setHeight(AppUtils.getScreenHeight(this) - y);
            popup.showAtLocation(line, Gravity.NO_GRAVITY, 0, y);
        } else {
            popup.showAsDropDown(line);
        }
    }


    /**
     * 搜索疾病popup
     */
    public DiseaseSelectPopup.DiseaseSelectListener diseaseListener = new DiseaseSelectPopup.DiseaseSelectListener() {
        @Override
        public void onSelected(String name, String id) {
            // Only diseaseName changes. The famous type reloads groups and every other type
            // reloads doctors; office types never build this popup.
            tv_SickSelect.setText(name);
            pageNo = 1;
            diseaseName = name;
            if (reservationType == TYPE_FAMOUS) {
                famousDoctorList.clear();
                famousAdapter.notifyDataSetChanged();
                requestFamousDoctorList();
            } else {
                doctorList.clear();
                doctorAdapter.notifyDataSetChanged();
                requestDoctorList();
            }
        }

        @Override
        public void onDismiss() {
            // The popup closes itself through this callback, which reaches it through the
            // diseasePopup field.
            diseasePopup.dismiss();
        }
    };

    /**
     * 城市popup
     */
    RegionSelectPopup.RegionSelectListener cityListener = new RegionSelectPopup.RegionSelectListener() {
        @Override
        public void onDismiss() {
            // The dismiss goes through the cityPopup field, which showCityPicker replaces on each
            // tap.
            cityPopup.dismiss();
        }

        @Override
        public void onSelected(String provinceId, String cityId, String name) {
            // A city pick resets the hospital and office filters and their labels, while the
            // keyword, disease and sort order carry over into the reload.
            pageNo = 1;
            province = provinceId;
            city = cityId;
            hospitalId = "";
            officeId = "";
            tv_CitySelect.setText(name);
            tv_HospitalSelect.setText("选择医院");
            tv_DepartmentSelect.setText("选择科室");
            //选择完城市 进行两个请求: 根据城市请求医院
            if (reservationType == TYPE_OUTPATIENT
                    || reservationType == TYPE_COMPREHENSIVE) {
                doctorList.clear();
                doctorAdapter.notifyDataSetChanged();
                requestDoctorList();
            } else if (reservationType == TYPE_HOSPITAL) {
                officeList.clear();
                officeAdapter.notifyDataSetChanged();
                consultType = "1"; //1 门诊预约 2 胃镜预约
                requestOfficeList();
            } else if (reservationType == TYPE_STOMACH) {
                officeList.clear();
                officeAdapter.notifyDataSetChanged();
                consultType = "2"; //1 门诊预约 2 胃镜预约
                requestOfficeList();
            } else if (reservationType == TYPE_FAMOUS) {
                famousDoctorList.clear();
                famousAdapter.notifyDataSetChanged();
                requestFamousDoctorList();
            }

            // Hospitals for the new region replace hospitalPopup only on success. Until then, the
            // hospital filter still opens the popup built for the previous city, or shows the
            // toast if there was none.
            loadHospitals(provinceId, cityId);
        }
    };

    /**
     * 医院popup
     */
    private DepartmentSelectPopup.DepartmentSelectListener hospitalListener = new DepartmentSelectPopup.DepartmentSelectListener() {
        @Override
        public void onSelected(String id, String text) {
            // A hospital pick clears the office filter and reloads the active list, then loads
            // that hospital's departments to build departmentPopup. For the famous type none of
            // the branches run.
            pageNo = 1;
            officeId = "";
            tv_HospitalSelect.setText(text);
            tv_DepartmentSelect.setText("选择科室");

            if (reservationType == TYPE_OUTPATIENT
                    || reservationType == TYPE_COMPREHENSIVE) {
                doctorList.clear();
                doctorAdapter.notifyDataSetChanged();
                hospitalId = id;
                requestDoctorList();
                loadDepartments(id);
            } else if (reservationType == TYPE_HOSPITAL) {
                officeList.clear();
                officeAdapter.notifyDataSetChanged();
                hospitalId = id;
                requestOfficeList();
                loadDepartments(hospitalId);
            } else if (reservationType == TYPE_STOMACH) {
                officeList.clear();
                officeAdapter.notifyDataSetChanged();
                hospitalId = id;
                requestOfficeList();
                loadDepartments(hospitalId);
            }

        }

        @Override
        public void onDismiss() {
            hospitalPopup.dismiss();
        }
    };

    /**
     * 科室popup
     */
    private DepartmentPopup.DepartmentPopupListener departmentListener = new DepartmentPopup.DepartmentPopupListener() {
        @Override
        public void onSelected(String id, String text) {
            pageNo = 1;
            // doctorList is cleared for every type, but the office list is cleared and refetched
            // only for the office types; the others notify the doctor adapter and refetch doctors.
            doctorList.clear();
            officeId = id;
            tv_DepartmentSelect.setText(text);
            if (reservationType == TYPE_HOSPITAL
                    || reservationType == TYPE_STOMACH) {
                officeList.clear();
                officeAdapter.notifyDataSetChanged();
                requestOfficeList();
            } else {
                doctorAdapter.notifyDataSetChanged();
                requestDoctorList();
            }
        }

        @Override
        public void onDismiss() {

        }
    };

    /**
     * 医院科室数据
     *
     * @param id
     */
    private void loadDepartments(String id) {
        // Builds a new departmentPopup on success. Failure is ignored, which keeps any earlier
        // popup.
        apiService.getAllOffices(id).compose(RxSchedulers.<BaseBean<List<DepartmentBean>>>applySchedulers())
                .compose(this.<BaseBean<List<DepartmentBean>>>bindToLifecycle())
                .subscribe(new BaseObserver<BaseBean<List<DepartmentBean>>>() {
                    @Override
                    protected void onSuccess(Object o) {
                        List<DepartmentBean> beanList = (List<DepartmentBean>) o;
                        departmentPopup = new DepartmentPopup(ReservationInquiryActivity.this, departmentListener, beanList);
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                    }
                });
    }

    /**
     * 加载医院
     *
     * @param province
     * @param city
     */
    private void loadHospitals(String province, String city) {
        // On success hospitalPopup is replaced with a popup built from this region's hospitals.
        apiService.getHospitals(province, city)
                .compose(RxSchedulers.<BaseBean<List<HospitalBean>>>applySchedulers())
                .compose(this.<BaseBean<List<HospitalBean>>>bindToLifecycle())
                .subscribe(new BaseObserver<BaseBean<List<HospitalBean>>>() {
                    @Override
                    protected void onSuccess(Object o) {
                        List<HospitalBean> beanList = (List<HospitalBean>) o;
                        hospitalPopup = new DepartmentSelectPopup(ReservationInquiryActivity.this, hospitalListener, beanList);
                    }

                    @Override
                    protected void onFailure(String errorMsg) {

                    }
                });
    }

    /**
     * 请求科室数据
     */
    private void requestOfficeList() {
        // The outer try covers building the parameters and subscribing, and the inner one covers
        // the success handler. If that handler throws, the trace is printed and the remaining
        // steps are skipped, including pageNo++ and finishRefresh.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("province", province);
            params.put("city", city);
            params.put("hospitalId", hospitalId);
            params.put("keywords", keywords);
            params.put("pageNo", pageNo);
            params.put("officeId", officeId);
            params.put("order", order);
            // Unlike the doctor request, office requests carry consultType but no disease.
            params.put("type", consultType);
            apiService.getOfficeList(params).compose(RxSchedulers.<BaseBean<List<OfficeBean>>>applySchedulers())
                    .compose(this.<BaseBean<List<OfficeBean>>>bindToLifecycle())
                    .subscribe(new BaseObserver<BaseBean<List<OfficeBean>>>() {
                        @Override
                        protected void onSuccess(Object o) {
                            try {
                                List<OfficeBean> beanList = (List<OfficeBean>) o;
                                officeList.addAll(beanList);
                                officeAdapter.updateData(officeList);
                                pageNo++;//请求成功，pageNo+1
                                finishRefresh();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        protected void onFailure(String errorMsg) {
                            finishRefresh();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Reloads only for the famous type, and only when another screen has set the global
        // RELOAD_ON_RETURN flag. The flag is cleared first, so each setting causes one reload.
        if (reservationType == TYPE_FAMOUS && AppConstants.RELOAD_ON_RETURN) {
            AppConstants.RELOAD_ON_RETURN = false;
            srl.autoRefresh();
        }
    }
}
