package com.prirotec.designhelper.base;

import com.prirotec.designhelper.model.AdAlertViewModel;
import com.prirotec.designhelper.model.BaseModel;
import com.prirotec.designhelper.model.ServiceTimeModel;
import com.prirotec.designhelper.model.VersionCheckModel;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The backend's calls. Every body is BaseModel JSON: code, msg, data.
 */
public interface ApiService {

    /**
     * 服务器时间（秒）
     */
    @GET("api/serviceTime")
    Observable<ServiceTimeModel> getServiceTime();

    /**
     * 广告条 type: 2 首页弹窗, 3 启动页, 4 首页轮播
     */
    @GET("api/banner")
    Observable<AdAlertViewModel> getBanner(@Query("type") int type);

    /**
     * 意见反馈
     */
    @FormUrlEncoded
    @POST("api/feedback")
    Observable<BaseModel> feedback(@Field("phone") String phone, @Field("content") String content);

    /**
     * 版本检测
     */
    @GET("api/versionCheck")
    Observable<VersionCheckModel> versionCheck(@Query("version") String version, @Query("md5") String md5);
}
