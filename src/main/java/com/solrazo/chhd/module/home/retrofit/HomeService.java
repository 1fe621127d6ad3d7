/*
 * Declares the home module's HTTP endpoints for Retrofit as RxJava Observables. Each one emits an
 * ObjectResponse whose payload type matches what the presenters' subscribers expect, such as
 * ServicePriceEntity, DoctorEntity or a list of InquiryPerson. GET calls take their inputs as
 * query parameters, either named one at a time or as a caller-built QueryMap. POST and PUT calls
 * take a RequestBody that is already encoded. Endpoints that only confirm an action use Object as
 * the payload, and paged queries return a PageBean.
 */
package com.solrazo.chhd.module.home.retrofit;

import com.p.lib.entity.DoctorEntity;
import com.p.lib.entity.PageBean;
import com.p.lib.entity.base.ObjectResponse;
import com.solrazo.chhd.module.home.entity.BillBean;
import com.solrazo.chhd.module.home.entity.CaseHistoryBean;
import com.solrazo.chhd.module.home.entity.DrugBean;
import com.solrazo.chhd.module.home.entity.DrugOrderBean;
import com.solrazo.chhd.module.home.entity.DtplEntity;
import com.solrazo.chhd.module.home.entity.EvaluateBean;
import com.solrazo.chhd.module.home.entity.InquiryPerson;
import com.solrazo.chhd.module.home.entity.OftenEntity;
import com.solrazo.chhd.module.home.entity.ServicePriceEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Paged endpoints take explicit page and limit ints, or rely on whatever the caller puts in the
 * QueryMap. List endpoints such as getTplList and getOftenList return a plain List with no paging.
 * updateDuserInfo is the only PUT here, and deleteMsg removes an entry through a GET with an id
 * query, so both must be called with these exact verbs. getInquiryList and getVisitList share the
 * InquiryPerson payload but hit different paths, so a map built for one is not assumed to suit the
 * other.
 */
public interface HomeService {
    /**
     * As an interface field this is implicitly public static final, a constant any client builder
     * can read. If it serves as the Retrofit base URL, paths with and without a leading slash both
     * resolve to this host's root, because the base has no path segment of its own.
     */
    String base_url = "https://203.0.113.10:8200";

    // 查询图文服务价格
    @GET("/api-d/app/doctor/price/getPriceByDuserId")
    Observable<ObjectResponse<ServicePriceEntity>> getServicePrice(@Query("dUserId") String dUserId);

    // 修改图文服务价格
    @POST("/api-d/app/doctor/price/updatePrice")
    Observable<ObjectResponse<Object>> updataPrice(@Body RequestBody requestBody);

    // 获取用户信息
    @GET("/api-d/app/doctor/user/info")
    Observable<ObjectResponse<DoctorEntity>> getUserInfo(@Query("id") String id);

    // 更改用户头像
    @POST("/api-d/web/dUser/changeHeadPhoto")
    Observable<ObjectResponse<Object>> changeHeadPhoto(@Body RequestBody requestBody);

    // 更改个性签名
    @POST("/api-d/web/dUser/changeSignature")
    Observable<ObjectResponse<Object>> changeSingnature(@Body RequestBody requestBody);

    // 更改医生的状态
    @POST("/api-d/app/doctor/user/changeStatus")
    Observable<ObjectResponse<Object>> changeStatus(@Body RequestBody requestBody);

    // 随访
    @GET("/api-p/app/patient/interrogation/getListByDUserIdAndVisit")
    Observable<ObjectResponse<List<InquiryPerson>>> getVisitList(@QueryMap Map<String, Object> map);

    // 修改问诊状态
    @POST("/api-p/app/patient/interrogation/changeStatusById")
    Observable<ObjectResponse<Object>> changePersonStatus(@Body RequestBody requestBody);

    // 获取问诊列表
    @GET("/api-p/app/patient/interrogation/getListByDUserIdAndStatus")
    Observable<ObjectResponse<List<InquiryPerson>>> getInquiryList(@QueryMap Map<String, Object> map);

    // 获取用药咨询列表
    @GET("api-dr/app/drugs/interrogation/list")
    Observable<ObjectResponse<List<InquiryPerson>>> getInterrogationList(@Query("dUserId") String dUserId, @Query("status") int status);

    // 查询个人评价
    @GET("api-p/app/patient/evaluate/queryEvaluateByDId")
    Observable<ObjectResponse<PageBean<EvaluateBean>>> getEvaluateList(@QueryMap Map<String, Object> map);

    // 查询处方笺
    @GET("/api-d/app/doctor/userPrescrip/pageByDUserId")
    Observable<ObjectResponse<PageBean<CaseHistoryBean>>> getCaseHistoryList(@Query("dUserId") String dUserId, @Query("page") int page, @Query("limit") int limit);

    // 获取选取药品
    @GET("/api-dr/app/drugs/queryPageByName")
    Observable<ObjectResponse<PageBean<DrugBean>>> getDrugName(@Query("name") String name, @Query("page") int page, @Query("limit") int limit);

    //开方(药店接口)
    @POST("api-d/app/doctor/userPrescrip/addPrescripByStore")
    Observable<ObjectResponse<Object>> writeDrugStoreRecipe(@Body RequestBody requestBody);

    //处方(药店查询)
    @GET("api-d/app/doctor/userPrescrip/storePage")
    Observable<ObjectResponse<PageBean<CaseHistoryBean>>> getDrugStorePrescrip(@QueryMap Map<String, Object> map);


    // 开方
    @POST("/api-d/app/doctor/userPrescrip/addPrescrip")
    Observable<ObjectResponse<Object>> writeRecipe(@Body RequestBody requestBody);

    //结束用药咨询
    @POST("api-dr/app/drugs/interrogation/update")
    Observable<ObjectResponse<Object>> changeDrugInquiry(@Body RequestBody requestBody);

    //获取处方(简单开方)
    @GET("api-d/app/doctor/userPrescrip/page2")
    Observable<ObjectResponse<PageBean<CaseHistoryBean>>> getUserPrescrip( @QueryMap Map<String, Object> map);


    //套餐(获取套餐列表)
    @GET("/api-d/web/doctor/userPrescripTpl/list")
    Observable<ObjectResponse<List<DtplEntity>>> getTplList(@Query("dUserId") String dUserId);

    //套餐(设置套餐)
    @POST("/api-d/web/doctor/userPrescripTpl/addTpl")
    Observable<ObjectResponse<Object>> addTpl( @Body RequestBody requestBody);

    //账单
    @GET("/api-d/app/doctor/bill/billPage")
    Observable<ObjectResponse<PageBean<BillBean>>> inquiryOrder(@Query("dUserId") String dUserId, @Query("page") int page, @Query("limit") int limit);

    //添加医生常用语
    @POST("/api-d/app/dChat/add")
    Observable<ObjectResponse<Object>> addOften(@Body RequestBody requestBody);

    //修改医生常用语信息
    @POST("/api-d/app/dChat/update")
    Observable<ObjectResponse<Object>> updateMsg(@Body RequestBody requestBody);

    //获取医生常用语列表
    @GET("/api-d/app/dChat/selectByDUserId")
    Observable<ObjectResponse<List<OftenEntity>>> getOftenList(@Query("dUserId") String dUserId);


    //删除医生常用语
    @GET("/api-d/app/dChat/delete")
    Observable<ObjectResponse<Object>> deleteMsg(@Query("id") String id);

    //修改个人信息
    @PUT("/api-d/app/doctor/user/updateDuserAndSpec")
    Observable<ObjectResponse<Object>> updateDuserInfo(@Body RequestBody requestBody);

    //查询开处方订单
    @GET("/api-d/app/doctor/userPrescrip/selectOrder")
    Observable<ObjectResponse<PageBean<DrugOrderBean>>> selectOrder(@Query("dUserId") String dUserId, @Query("page") int page, @Query("limit") int limit);
}
