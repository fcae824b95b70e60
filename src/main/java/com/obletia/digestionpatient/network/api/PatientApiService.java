/*
 * Declares the patient app's HTTP endpoints as a Retrofit interface: each abstract method maps to
 * one server path, and Retrofit generates the implementation at runtime. Relative paths resolve
 * against the base URL of the Retrofit instance that creates the interface, but getRecordState and
 * getRecordUrl carry full URLs built from the constants below, and Retrofit uses a full URL as
 * given. Most methods return a cold RxJava Observable<BaseBean<T>>, so nothing is sent until
 * subscription and the JSON is converted into the wrapper, while Call<ResponseBody> methods hand
 * back the raw body for the caller to execute, parse and close. Several pairs share one path and
 * differ only in the bean they parse into, such as treatment/list, grouprecord/page/forpatient and
 * gastroscopy/getRecordUrlById. The only shared state is the string constants.
 */
package com.obletia.digestionpatient.network.api;

import com.obletia.digestionpatient.bean.AliPayBean;
import com.obletia.digestionpatient.bean.BaseBean;
import com.obletia.digestionpatient.bean.CaseRecordBean;
import com.obletia.digestionpatient.bean.CollectedStatusBean;
import com.obletia.digestionpatient.bean.CommonBean;
import com.obletia.digestionpatient.bean.DepartmentBean;
import com.obletia.digestionpatient.bean.DictTypeBean;
import com.obletia.digestionpatient.bean.DiseaseBean;
import com.obletia.digestionpatient.bean.DiseaseDescBean;
import com.obletia.digestionpatient.bean.DoctorBean;
import com.obletia.digestionpatient.bean.DoctorScheduleBean;
import com.obletia.digestionpatient.bean.FamousDoctorDetailBean;
import com.obletia.digestionpatient.bean.GasPrepareBean;
import com.obletia.digestionpatient.bean.GastroscopyDetailBean;
import com.obletia.digestionpatient.bean.GastroscopyTypeBean;
import com.obletia.digestionpatient.bean.GroupPatientDetailBean;
import com.obletia.digestionpatient.bean.HospitalBean;
import com.obletia.digestionpatient.bean.InquiryRecordBean;
import com.obletia.digestionpatient.bean.KnowledgeListBean;
import com.obletia.digestionpatient.bean.KnowledgeTypeBean;
import com.obletia.digestionpatient.bean.LatestBean;
import com.obletia.digestionpatient.bean.LoginBean;
import com.obletia.digestionpatient.bean.MessageItemBean;
import com.obletia.digestionpatient.bean.MyCoinsBean;
import com.obletia.digestionpatient.bean.OfficeBean;
import com.obletia.digestionpatient.bean.PayBean;
import com.obletia.digestionpatient.bean.PersonalInfoBean;
import com.obletia.digestionpatient.bean.PushMessageBean;
import com.obletia.digestionpatient.bean.RewardsListBean;
import com.obletia.digestionpatient.bean.SignBean;
import com.obletia.digestionpatient.bean.TestBean;
import com.obletia.digestionpatient.bean.TreatmentBean;
import com.obletia.digestionpatient.bean.TreatmentListBean;
import com.obletia.digestionpatient.bean.WxPayBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * @name PatientApiService
 * @class name：com.obletia.digestionpatient.network.api
 */
public interface PatientApiService {

    /**
     * Interface fields are implicitly public static final, so this is a compile-time constant, and
     * every other URL constant is derived from it by concatenation. Annotation values must also be
     * compile-time constants, which is why the absolute endpoints build their URLs from this
     * string rather than from a runtime value. The trailing slash matters: API_URL appends "api/"
     * directly, so without the slash the host and "api" would run together into one segment.
     */
    String BASE_URL = "https://api.patient-portal.example/";
    String API_URL = BASE_URL + "api/";
    /**
     * Holds a full page address rather than an endpoint path, and no method in this interface
     * refers to it, so callers load it directly. Because it is built on BASE_URL rather than
     * API_URL, it sits outside the api/ prefix. It moves with the host whenever BASE_URL changes.
     */
    String NOTICE_URL = BASE_URL + "html/patient/gastroscopy/notice.html";
    /**
     * Like NOTICE_URL, this is a complete page address under BASE_URL's html/patient directory,
     * not used by any Retrofit method here. Changing BASE_URL moves this page to the new host as
     * well.
     */
    String SERVICE_TERMS_URL = BASE_URL + "html/patient/serviceTerms.html";
    /**
     * Ends in the query key "id=", so callers finish the URL by appending a group record id as
     * plain text. For an id of 42 the result is API_URL followed by share/grouprecord?id=42.
     * Nothing in the constant encodes the appended value, so an id containing characters such as &
     * or spaces would change the query unless the caller encodes it first.
     */
    String GROUP_RECORD_SHARE_URL = API_URL + "share/grouprecord?id=";
    /**
     * Adds a "gasdep/" segment before html/, so this page lives under a different directory from
     * NOTICE_URL even though both concern gastroscopy. The path is joined to BASE_URL exactly as
     * written, and no spacing is needed around the plus signs because the result is a single
     * constant string.
     */
    String APPOINTMENT_URL=BASE_URL+"gasdep/html/patient/gastroscopy/appoinment.html";
    /**********************app 用户系统接口***************************/
    /**
     *  发送短信
     * @param mobile
     * @return
     */
    @FormUrlEncoded
    @POST("sms/send")
    Observable<BaseBean> sendSms(@Field("mobile") String mobile);

    /**
     * 登陆
     * @param mobile
     * @param captcha
     * @return
     */
    @FormUrlEncoded
    @POST("patient/login")
    Observable<BaseBean<LoginBean>> login(@Field("mobile") String mobile,
                                          @Field("captcha") String captcha);


    /**
     * 验证是否在系统中存在患者信息
     * @param mobile
     * @param idcardNo
     * @return
     */
    @FormUrlEncoded
    @POST("patient/verify")
    Observable<BaseBean<LoginBean>> verifyPatient(@Field("mobile") String mobile,
                                                 @Field("idcardNo") String idcardNo);

    /**
     * 修改手机号
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("patient/changeMobile")
    Observable<BaseBean> changeMobile(@FieldMap Map<String,Object> params);


    /**
     * 上传头像
     * @param patientId
     * @param file
     * @return
     */
    @Multipart
    @POST("patient/avatar")
    Observable<BaseBean> uploadPatientAvatar(@Part("patientAppId") RequestBody patientId,
                                             @Part MultipartBody.Part file);

    /**
     * 上传家庭成员头像
     * @param id
     * @param file
     * @return
     */
    @Multipart
    @POST("patient/family/avatar")
    Observable<BaseBean> uploadFamilyAvatar(@Part("familyId") RequestBody id,
                                            @Part MultipartBody.Part file);

    /**
     * 请求版本信息
     * @param versionCode
     * @return
     */
    @GET("version/patient/{versionCode}")
    Observable<BaseBean<CommonBean>> getVersionInfo(@Path("versionCode") String versionCode);

    /**
     * 上报App崩溃的异常情况
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("sysAppCrash/addException")
    Observable<BaseBean> reportAppCrash(@Field("sysAppCrashGson") String json);

    /**
     * 签到
     * @param id
     * @return
     */
    @POST("signin/patient/{patientAppId}")
    Observable<BaseBean<SignBean>> signIn(@Path("patientAppId") String id);


    /**************医患沟通接口*******************/
    /**
     * 获取所有疾病列表
     * @return
     */
    @GET("disease/all")
    Observable<BaseBean<List<DiseaseBean>>> getAllDiseases();

    /**
     * 获取医生列表
     * @param params
     * @return
     */
    @GET("doctor/list")
    Observable<BaseBean<List<DoctorBean>>> getDoctorList(@QueryMap Map<String,Object> params);

    /**
     * 提交患者基本信息
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("commu/description")
    Observable<BaseBean<List<DiseaseDescBean>>> submitDiseaseDescription(@FieldMap Map<String,Object> params);

    /**
     * Sends an HTTP DELETE with the id placed into the path; Retrofit URL-encodes path values by
     * default and throws IllegalArgumentException if the value is null. The result is an untyped
     * BaseBean, so callers can read only the wrapper's status fields and get no entity back.
     * Entries are created through submitDiseaseDescription and listed through
     * getDiseaseDescriptions; this call removes one of them by its id.
     */
    @DELETE("commu/description/{id}")
    Observable<BaseBean> deleteDiseaseDescription(@Path("id") String id);

    /**
     * 查询疾病描述列表
     * @param patientId
     * @param type
     * @return
     */
    @GET("commu/description")
    Observable<BaseBean<List<DiseaseDescBean>>> getDiseaseDescriptions(@Query("patientUserId") String patientId,
                                                                        @Query("type") int type);

    /**
     * 提交问诊信息
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("commu")
    Observable<BaseBean<PayBean>> submitInquiry(@FieldMap Map<String,Object> params);

    /**
     * 查询问诊列表
     * @param id
     * @param pageNo
     * @return
     */
    @GET("commu/all")
    Observable<BaseBean<List<InquiryRecordBean>>> getAllInquiryRecords(@Query("patientAppId") String id,
                                                                       @Query("pageNo") int pageNo);

    /**
     * 查询问诊详情
     * @param headerId
     * @return
     */
    @GET("commu/{id}")
    Observable<BaseBean<InquiryRecordBean>> getInquiryRecord(@Path("id") String headerId);

    /**
     * 关闭问诊
     * @param headerId
     * @param patientUserId
     * @return
     */
    @FormUrlEncoded
    @POST("commu/close")
    Observable<BaseBean> closeInquiry(@Field("headerId") String headerId,
                                      @Field("patientUserId") String patientUserId);

    /**
     * 取消问诊
     * @param headerId
     * @param patientUserId
     * @return
     */
    @FormUrlEncoded
    @POST("commu/cancel")
    Observable<BaseBean> cancelInquiry(@Field("headerId") String headerId,
                                       @Field("patientUserId") String patientUserId);

    /**
     * 发送信息给医生
     * @param params
     * @param file
     * @return
     */
    @Multipart
    @POST("commu/message")
    Observable<BaseBean> sendMessage(@PartMap Map<String, RequestBody> params,
                                     @Part MultipartBody.Part file);

    /**
     * 获取信息记录
     * @param params
     * @return
     */
    @GET("commu/message")
    Observable<BaseBean<MessageItemBean>> getMessages(@QueryMap Map<String,Object> params);

    /**
     * 获取信息提醒
     * @param params
     * @return
     */
    @GET("commu/news")
    Observable<BaseBean<List<MessageItemBean.MessagesBean>>> getNews(@QueryMap Map<String,Object> params);


    /**
     * 患者对问诊的评论
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("commu/comment")
    Observable<BaseBean> commentInquiry(@FieldMap Map<String,Object> params);

    /**
     * 查询问诊数量
     * @return
     */
    @GET("commu/cnt")
    Observable<BaseBean<CommonBean>> getInquiryCount();



    /**************分组会诊接口***********************/
    /**
     * 分组会诊申请列表查询
     * @param patientId
     * @param pageNo
     * @return
     */
    @GET("grouprecord/page/forpatient")
    Observable<BaseBean<List<InquiryRecordBean>>> getGroupRecordPage(@Query("patientAppId") String patientId,
                                                                     @Query("pageNo") int pageNo);

    /**
     * 分组会诊详细信息(患者角度）
     * @param recordId 分组会诊Id
     * @param pageNo
     * @return
     */
    @GET("grouprecord/patient")
    Observable<BaseBean<List<GroupPatientDetailBean>>> getGroupPatients(@Query("recordId") String recordId,
                                                                     @Query("pageNo") int pageNo);

    /**
     * 分组会诊详细信息(患者角度）
     * @param recordId
     * @return
     */
    @GET("grouprecord/patient/{recordId}")
    Observable<BaseBean<InquiryRecordBean>> getGroupPatientRecord(@Path("recordId") String recordId);

    /**
     * 会诊患者查询名医会诊申请记录
     * @param params
     * @return
     */
    @GET("grouprecord/page/forpatient")
    Observable<BaseBean<List<FamousDoctorDetailBean>>> getFamousDoctorGroupRecords(@QueryMap Map<String,Object> params);

    /**
     * 分组会诊提交会诊费用(微信)
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("grouprecord/pay/wxpay")
    Observable<BaseBean<WxPayBean>> payGroupRecordWxpay(@FieldMap Map<String,Object> params);

    /**
     * 分组会诊提交会诊费用(支付宝)
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("grouprecord/pay/alipay")
    Observable<BaseBean<AliPayBean>> payGroupRecordAlipay(@FieldMap Map<String,Object> params);

    /**
     * 会诊评论（患者角度）
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("grouprecord/comment")
    Observable<BaseBean> commentGroupRecord(@FieldMap Map<String,Object> params);

    /**********************胃肠镜、胶囊内镜检查接口*************************/
    /**
     * 获取胃肠镜、胶囊内镜预约记录列表
     * @param id
     * @param page
     * @return
     */
    @GET("gastroscopy/list")
    Observable<BaseBean<List<InquiryRecordBean>>> getGastroscopyList(@Query("patientAppId") String id,
                                                                     @Query("pageNo") String page);

    /**
     * 查询检查类型列表
     * @return
     */
    @GET("gastroscopy/types")
    Observable<BaseBean<List<GastroscopyTypeBean>>> getGastroscopyTypes();

    /**
     * 检查是否有该胃肠镜 报告
     * @param hospitalId 医院id
     * @param idCardNo 身份证号码
     * @param chkDate 检查时间
     * @param gastroscopyTypeId 检查类型id
     * @return
     */
    @GET(API_URL+"gastroscopy/getRecordState")
    Call<ResponseBody> getRecordState(@Query("hospitalId") String hospitalId,
                                      @Query("chkDate") String chkDate,
                                      @Query("idcardNo") String idCardNo,
                                      @Query("gastroscopyTypeId") String gastroscopyTypeId);
    /**
     * 生成报告地址
     * @param hospitalId 医院id
     * @param idCardNo 身份证号码
     * @param chkDate 检查时间
     * @param gastroscopyTypeId 检查类型id
     * @return
     */
    @GET(BASE_URL+"api/gastroscopy/getRecordUrl")
    Call<ResponseBody> getRecordUrl(@Query("hospitalId") String hospitalId,
                                    @Query("chkDate") String chkDate,
                                    @Query("idcardNo") String idCardNo,
                                    @Query("gastroscopyTypeId") String gastroscopyTypeId);
    /**
     * 提交胃肠镜基础信息
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("gastroscopy/basicInfo")
    Observable<BaseBean<CommonBean>> getGastroscopyBasicInfo(@FieldMap Map<String,Object> params);

    /**
     * 获取胃肠镜、胶囊内镜预约记录详情
     * @param gastroscopyId
     * @return
     */
    @GET("gastroscopy/detail")
    Observable<BaseBean<GastroscopyDetailBean>> getGastroscopyDetail(@Query("gastroscopyId") String gastroscopyId);

    /**
     * 取消胃肠镜、胶囊内镜预约记录
     * @param gastroscopyId
     * @return
     */
    @FormUrlEncoded
    @POST("gastroscopy/cancel")
    Observable<BaseBean> cancelGastroscopy(@Field("gastroscopyId") String gastroscopyId);

    /**
     * 提交胃肠镜、胶囊内镜评价
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("gastroscopy/comment")
    Observable<BaseBean> commentGastroscopy(@FieldMap Map<String,Object> params);

    /**
     * 微信支付胃肠镜、胶囊内镜挂号费用
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("gastroscopy/pay/wxpay")
    Observable<BaseBean<WxPayBean>> payGastroscopyWxpay(@FieldMap Map<String,Object> params);
    /**
     * 提交胃肠镜、胶囊内镜报告单
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("medicalRecord/appGastroscopyUpload")
    Observable<BaseBean> uploadGastroscopyRecord(@Field("appUploadGson")String json);
    /**
     * 支付宝支付胃肠镜、胶囊内镜挂号费用
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("gastroscopy/pay/alipay")
    Observable<BaseBean<AliPayBean>> payGastroscopyAlipay(@FieldMap Map<String,Object> params);

    /**
     * 患者上传图片接口
     * @param module  检查部位
     * @param files
     * @return
     */
    @Multipart
    @POST("file/img/upload")
    Observable<BaseBean> uploadImage(@Part("module") RequestBody module,@Part MultipartBody.Part[] files);

    /**
     * 提交胃肠镜检查项目
     * @param params
     * @param files
     * @return
     */
    @Multipart
    @POST("gastroscopy/item")
    Observable<BaseBean> uploadGastroscopyItem(@PartMap Map<String,Object> params,
                                               @Part MultipartBody.Part[] files);

    /**
     * 患者扫码 迅速预约
     * @param hospitalId 医院id
     * @param officeId 科室id
     * @param date
     * @param patientId
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("gastroscopy/quickToAppoinment")
    Call<ResponseBody> quickAppointGastroscopy(@Field("hospitalId") String hospitalId,
                                               @Field("officeId") String officeId,
                                               @Field("date") String date,
                                               @Field("patientUserId") String patientId,
                                               @Field("type") String type);
    /**
     * 同步电子报告
     * @param gastroscopyRecordId 预约记录id
     * @return
     */
    @GET("gastroscopy/automaticSynchronization")
    Call<ResponseBody> synchronizeGastroscopy(@Query("gastroscopyRecordId") String gastroscopyRecordId);

    /**
     * 查询医院二维码
     * @param hospitalId 医院id
     * @param officeId 科室id
     * @return
     */
    @FormUrlEncoded
    @POST("gastroscopy/qrCodeInformation")
    Observable<BaseBean> getQrCodeInformation(@Field("hospitalId") String hospitalId,
                                              @Field("officeId") String officeId);
    /**
     * 取消扫码预约
     * @param gastroscopyId 预约记录id
     * @return
     */
    @FormUrlEncoded
    @POST("gastroscopy/quickCancel")
    Observable<BaseBean> cancelQuickGastroscopy(@Field("gastroscopyId") String gastroscopyId);

    /**
     * 获取检查准备信息
     * @param gastroscopyId
     * @return
     */
    @GET("gasprepare/getPrepare")
    Observable<BaseBean<GasPrepareBean>> getGasPrepare(@Query("gastroscopyId") String gastroscopyId);

    /**
     * 提交基本信息
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("gasprepare/postPrepare")
    Observable<BaseBean> savePrepare(@Field("gasPrepareDetailGson") String json);

    /**
     * 提交图片
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("gasprepare/postPrepareImage")
    Observable<BaseBean> savePrepareImage(@Field("gasPrepareDetailImgGson") String json);

    /**
     * 提交文字信息
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("gasprepare/postPrepareWord")
    Observable<BaseBean> savePrepareWord(@Field("gasPrepareDetailWordGson") String json);

    /**
     * 提交心理健康状况
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("gasprepare/postMental")
    Observable<BaseBean> savePrepareMental(@Field("gasPrepareDetailMentalGson") String json);

    /**
     * 根据身份证自动同步报告
     * @param idcardNo 身份证号码
     * @return
     */
    @GET("medicalRecord/automaticSynchronization")
    Call<ResponseBody> synchronizeMedicalRecords(@Query("idcardNo") String idcardNo);

    /**
     * 根据预约记录id获取报告地址
     * @param gastroscopyRecordId 预约记录id
     * @return
     */
    @GET("gastroscopy/getRecordUrlById")
    Call<ResponseBody> getRecordUrlById(@Query("gastroscopyRecordId") String gastroscopyRecordId);

    /**
     * 更新报告排序号
     * @param reportId 报告id
     * @return
     */
    @FormUrlEncoded
    @POST("medicalRecord/updateReportSortNo")
    Call<ResponseBody> updateReportSortNo(@Field("id") String reportId);

    /**
     * 获取报告页面地址
     * @param gastroscopyRecordId 预约记录id
     * @return
     */
    @GET("gastroscopy/getRecordUrlById")
    Call<ResponseBody> getRecordUrlForRecord(@Query("gastroscopyRecordId") String gastroscopyRecordId);


    /**
     * 查询预约详情
     * @param gastroscopyRecordId 预约记录id
     * @return
     */
    @GET("gastroscopy/gastRecordUrlById")
    Observable<BaseBean<GastroscopyDetailBean>> getGastroscopyRecordDetail(@Query("gastroscopyRecordId") String gastroscopyRecordId);

    /**
     * 查询病历列表接口
     * @param patientId
     * @param pageNo
     * @return
     */
    @GET("medicalRecord/list")
    Observable<BaseBean<List<CaseRecordBean>>> getMedicalRecords(@Query("patientAppId") String patientId,
                                                                 @Query("pageNo") String pageNo);

    /**
     * 上传病历接口
     * @param params
     * @param inimgs 住院图片
     * @param outimgs 门诊图片
     * @param dischargeimgs 出院图片
     * @return
     */
    @Multipart
    @POST("medicalRecord/upload")
    Observable<BaseBean> uploadMedicalRecord(@PartMap Map<String,RequestBody> params,
                                             @Part MultipartBody.Part[] inimgs,
                                             @Part MultipartBody.Part[] outimgs,
                                             @Part MultipartBody.Part[] dischargeimgs);

    /**
     * 外部调用病历接口
     * @param idcardNo 身份证号码
     * @param hospitalId 医院Id
     * @return
     */
    @GET("medicalRecord/")
    Call<ResponseBody> getMedicalRecordFile(@Query("idcardNo") String idcardNo,
                                            @Query("hospitalId") String hospitalId);

    /******************************个人中心接口**************************************/
    /**
     * 查询医生排班信息
     * @param params
     * @return
     */
    @GET("doctor/schedule")
    Observable<BaseBean<List<DoctorScheduleBean>>> getDoctorSchedule(@QueryMap Map<String,Object> params);


    /**
     * 查询患者拥有的积分
     * @param id patientAppId
     * @return
     */
    @GET("point/patient/{patientAppId}")
    Observable<BaseBean<MyCoinsBean>> getPoints(@Path("patientAppId") String id);

    /**
     * 查询所有赏赐列表
     * @param id patientAppId
     * @param pageNo
     * @return
     */
    @GET("patient/rewards")
    Observable<BaseBean<List<RewardsListBean>>> getRewardsList(@Query("patientAppId") String id,
                                                               @Query("pageNo") String pageNo);

    /**
     * 提交赏赐信息(微信)
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("reward/wxpay")
    Observable<BaseBean<WxPayBean>> payRewardWxpay(@FieldMap Map<String,Object> params);


    /**
     * 提交赏赐信息(支付宝)
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("reward/alipay")
    Observable<BaseBean<AliPayBean>> payRewardAlipay(@FieldMap Map<String,Object> params);


    /**
     * 关注医生
     * @param patientId
     * @param doctorId
     * @return
     */
    @FormUrlEncoded
    @POST("patient/follow")
    Observable<BaseBean> followDoctor(@Field("patientAppId") String patientId,
                                      @Field("doctorId") String doctorId);

    /**
     * 取消关注医生
     * @param patientId
     * @param doctorId
     * @return
     */
    @FormUrlEncoded
    @POST("patient/unfollow")
    Observable<BaseBean> unfollowDoctor(@Field("patientAppId") String patientId,
                                        @Field("doctorId") String doctorId);

    /**
     * 判断患者是否关注医生
     * @param patientId
     * @param doctorId
     * @return
     */
    @GET("patient/isFollow")
    Observable<BaseBean<CommonBean>> isFollowingDoctor(@Query("patientAppId") String patientId,
                                                       @Query("doctorId") String doctorId);

    /**
     * 获取字典
     * @param type
     * @return
     */
    @GET("dict/{type}")
    Observable<BaseBean<List<DictTypeBean>>> getDictByType(@Path("type")String type);

    /**
     * 查询科室列表
     * @param params
     * @return
     */
    @GET("hospital/office/list")
    Observable<BaseBean<List<OfficeBean>>> getOfficeList(@QueryMap Map<String,Object> params);

    /**
     * 查询所有科室
     * @param hospitalId
     * @return
     */
    @GET("hospital/office/all")
    Observable<BaseBean<List<DepartmentBean>>> getAllOffices(@Query("hospitalId") String hospitalId);
    /**
     * 患者添加就诊评价
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("doctor/visit")
    Observable<BaseBean> submitDoctorVisit(@FieldMap Map<String,Object> params);

    /**
     * 根据省份/城市查询医院列表
     * @param province 省份信息
     * @param city
     */
    @GET("hospital/list")
    Observable<BaseBean<List<HospitalBean>>> getHospitals(@Query("province") String province,
                                                          @Query("city") String city);

    /**
     * 患者查询关注列表
     * @param params
     * @return
     */
    @GET("patient/followed")
    Observable<BaseBean<List<DoctorBean>>> getFollowedDoctors(@QueryMap Map<String,Object> params);

    /**
     * 患者查询就诊过的医生列表
     * @param params
     * @return
     */
    @GET("patient/treatmented")
    Observable<BaseBean<List<DoctorBean>>> getTreatedDoctors(@QueryMap Map<String,Object> params);

    /**
     * 患者绑定推送
     * @return
     */
    @FormUrlEncoded
    @POST("patient/pushbind")
    Observable<BaseBean> bindPush(@Field("patientAppId") String patientId,
                                  @Field("registrationId") String registrationId);


    /**
     * 提交患者信息设置接口
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("patient/profile")
    Observable<BaseBean> updatePatientProfile(@FieldMap Map<String,Object> params);

    /**
     * 查询最近的预约
     * @param patientId
     * @return
     */
    @GET("reservation/latest")
    Observable<BaseBean<LatestBean>> getLatestReservation(@Query("patientAppId") String patientId);

    /**
     *  查询所有患者
     */
    @GET("patient/list")
    Observable<BaseBean<List<PersonalInfoBean.ProfileBean>>> getPatientList(@Query("patientAppId") String patientId);

    /**
     * 获取患者基本信息
     * @param id
     * @return
     */
    @GET("patient/profile/{patientAppId}")
    Observable<BaseBean<PersonalInfoBean>> getPatientProfile(@Path("patientAppId") String id);
    /**
     * 编辑家庭成员信息
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("patient/family/edit")
    Observable<BaseBean> editFamilyMember(@FieldMap Map<String,Object> params);

    /**
     * 获取家庭成员列表
     * @param id
     * @return
     */
    @GET("patient/familys")
    Observable<BaseBean<List<PersonalInfoBean.ProfileBean>>> getFamilyMembers(@Query("patientAppId") String id);

    /**
     * 问诊记录查询
     * @param userId
     * @param userType
     * @param pageNo
     * @return
     */
    @GET("commu")
    Observable<BaseBean<List<InquiryRecordBean>>> getInquiryRecords(@Query("userId") String userId,
                                                                    @Query("userType") String userType,
                                                                    @Query("pageNo") int pageNo);

    /**
     * Returns a raw Call<ResponseBody> rather than an Observable, so the caller must call execute
     * or enqueue, read and parse the body itself, and close the ResponseBody to release the
     * connection. The id is sent as a query parameter on a gastroscopy path. The treatment
     * endpoints that follow take a treatmentId as a form field or a query parameter.
     */
    @GET("gastroscopy/getTreatmentId")
    Call<ResponseBody> getTreatmentId(@Query("id") String id);

    /*********************接受名医调度***************************************/
    /**
     * 提交就诊时间
     * @param id treatmentId
     * @param date
     * @param time
     * @return
     */
    @FormUrlEncoded
    @POST("treatment/time")
    Observable<BaseBean<TestBean>> getTreatmentTime(@Field("treatmentId") String id,
                                                       @Field("date") String date,
                                                       @Field("time") String time);

    /**
     * 查询患者就诊列表
     * @param patientAppId
     * @param pageNo
     * @return
     */
    @GET("treatment/list")
    Observable<BaseBean<List<TreatmentListBean>>> getTreatmentList(@Query("patientAppId") String patientAppId,
                                                                   @Query("pageNo") String pageNo);

    /**
     * 查询患者就诊记录列表
     * @param patientAppId
     * @param pageNo
     * @return
     */
    @GET("treatment/list")
    Observable<BaseBean<List<InquiryRecordBean>>> getTreatmentRecords(@Query("patientAppId") String patientAppId,
                                                                      @Query("pageNo") String pageNo);
    /**
     * 查询就诊记录详情
     * @param id
     * @return
     */
    @GET("treatment/detail")
    Observable<BaseBean<TreatmentBean>> getTreatmentDetail(@Query("treatmentId") String id);


    /**
     * 患者取消会诊
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("treatment/cancel")
    Observable<BaseBean> cancelTreatment(@Field("treatmentId") String id);

    /**
     * 完成就诊
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("treatment/finish")
    Observable<BaseBean> finishTreatment(@Field("treatmentId") String id);

    /**
     * 提交就诊信息(微信)
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("treatment/pay/wxpay")
    Observable<BaseBean<WxPayBean>> payTreatmentWxpay(@FieldMap Map<String,Object> params);

    /**
     * 提交就诊信息(支付宝)
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("treatment/pay/alipay")
    Observable<BaseBean<AliPayBean>> payTreatmentAlipay(@FieldMap Map<String,Object> params);

    /**
     * 提交就诊评论
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("treatment/comment")
    Observable<BaseBean> commentTreatment(@FieldMap Map<String,Object> params);

    /**
     * 提交患者基础信息
     * @param patientId
     * @param doctorId
     * @param diseaseDesc 症状描述
     * @param files
     * @return
     */
    @Multipart
    @POST("treatment/diseaseDesc")
    Observable<BaseBean<CommonBean>> submitTreatmentDiseaseDesc(@Part("patientUserId")RequestBody patientId,
                                                                @Part("doctorId")RequestBody doctorId,
                                                                @Part("diseaseDesc")RequestBody diseaseDesc,
                                                                @Part MultipartBody.Part[] files);

    /**
     * 住院后，提交患者基础信息
     * @param patientId
     * @param officeId 科室id
     * @param date 检查时间
     * @param diseaseDesc 症状描述
     * @param files 检查报告
     * @return
     */
    @Multipart
    @POST("inhospital/diseaseDesc")
    Observable<BaseBean<CommonBean>> submitInhospitalDiseaseDesc(@Part("patientUserId")RequestBody patientId,
                                                                @Part("officeId")RequestBody officeId,
                                                                 @Part("date")RequestBody date,
                                                                @Part("diseaseDesc")RequestBody diseaseDesc,
                                                                @Part MultipartBody.Part[] files);

    /**
     * 查询住院记录
     * @param patientAppId
     * @param pageNo
     * @return
     */
    @GET("inhospital/list")
    Observable<BaseBean<List<InquiryRecordBean>>> getInhospitalList(@Query("patientAppId") String patientAppId,
                                                                    @Query("pageNo") String pageNo);

    /**
     * 查询住院记录详情
     * @param id
     * @return
     */
    @GET("inhospital/detail")
    Observable<BaseBean<GastroscopyDetailBean>> getInhospitalDetail(@Query("inhospitalId") String id);

    /**
     * 取消住院
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("inhospital/cancel")
    Observable<BaseBean> cancelInhospital(@Field("inhospitalId") String id);

    /**
     * 住院评论
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("inhospital/comment")
    Observable<BaseBean> commentInhospital(@FieldMap Map<String,Object> params);

    /*****************知识库接口********************************/
    /**
     * 获取知识库栏目
     * @return
     */
    @GET("knowledge/types")
    Observable<BaseBean<List<KnowledgeTypeBean>>> getKnowledgeTypes();

    /**
     * 获取知识列表
     * @param params
     * @return
     */
    @GET("knowledge/list")
    Observable<BaseBean<List<KnowledgeListBean>>> getKnowledgeList(@QueryMap Map<String,Object> params);

    /**
     * 收藏文章
     * @param articleId
     * @param patientId
     * @return
     */
    @FormUrlEncoded
    @POST("knowledge/collect")
    Observable<BaseBean> collectArticle(@Field("articleId") String articleId,
                                 @Field("patientAppId") String patientId);

    /**
     * 取消收藏
     * @param articleId
     * @param patientId
     * @return
     */
    @FormUrlEncoded
    @POST("knowledge/cancelCollect")
    Observable<BaseBean> cancelCollectArticle(@Field("articleId") String articleId,
                                              @Field("patientAppId") String patientId);
    /**
     * 判断当前用户是否收藏了该文章
     * @param articleId
     * @param patientId
     * @return
     */
    @GET("knowledge/isCollected")
    Observable<BaseBean<CollectedStatusBean>> isArticleCollected(@Query("articleId") String articleId,
                                              @Query("patientAppId") String patientId);

    /**
     * 获取收藏文章列表
     * @param patientId
     * @param pageNo
     * @return
     */
    @GET("knowledge/collect/list")
    Observable<BaseBean<List<KnowledgeListBean>>> getCollectedArticles(@Query("patientAppId") String patientId,
                                                                       @Query("pageNo") String pageNo);

    /*****************************推送消息***************************************/
    /**
     * 获取推送消息列表
     * @param patientId
     * @return
     */
    @GET("pussMessage/pushList")
    Observable<BaseBean<List<PushMessageBean>>> getPushMessages(@Query("patientUserId") String patientId);



}
