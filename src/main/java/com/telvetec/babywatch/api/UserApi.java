/*
 * Declares the Retrofit endpoints of the app's backend: login, registration and passwords, user
 * profile, binding accounts to children's watches, watch settings (alarms, class hiding periods,
 * contacts, fences, scheduled power, volume, location mode), remote watch commands, location
 * tracks, app and MQTT config, chat and emoji lists. Each method returns an RxJava Observable for
 * one HTTP call against the base URL Retrofit is built with. Most calls wrap the result in
 * ServerResponse<T>, but logout, selectWatchUser and getVolume return the raw body as a String.
 * The session token goes in the Authorization header on every call except login, socialLogin,
 * register and getVerifyCode.
 */
package com.telvetec.babywatch.api;

import com.telvetec.babywatch.api.module.CommonData;
import com.telvetec.babywatch.api.module.ServerResponse;
import com.telvetec.babywatch.api.module.chat.ChatConversation;
import com.telvetec.babywatch.api.module.chat.ChatGroup;
import com.telvetec.babywatch.api.module.chat.Expression;
import com.telvetec.babywatch.api.module.chat.ExpressionPackage;
import com.telvetec.babywatch.api.module.config.AppConfig;
import com.telvetec.babywatch.api.module.config.MqttConfig;
import com.telvetec.babywatch.api.module.config.WatchDeviceInfo;
import com.telvetec.babywatch.api.module.user.Advice;
import com.telvetec.babywatch.api.module.user.LoginAndRegister;
import com.telvetec.babywatch.api.module.user.User;
import com.telvetec.babywatch.api.module.verifycode.VerifyCode;
import com.telvetec.babywatch.api.module.watch.AddressBook;
import com.telvetec.babywatch.api.module.watch.Alarm;
import com.telvetec.babywatch.api.module.watch.BindRelationship;
import com.telvetec.babywatch.api.module.watch.BindRelationshipApprove;
import com.telvetec.babywatch.api.module.watch.ClassInvisible;
import com.telvetec.babywatch.api.module.watch.Fence;
import com.telvetec.babywatch.api.module.watch.LocationTrack;
import com.telvetec.babywatch.api.module.watch.PowerSwitch;
import com.telvetec.babywatch.api.module.watch.TrackDetail;
import com.telvetec.babywatch.api.module.watch.WatchUser;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

interface UserApi {

    // 登录接口
    @POST("v1/login")
    @FormUrlEncoded
    Observable<ServerResponse<LoginAndRegister>> login(@Field("countryCode") String countryCode, @Field("mobile") String mobile,
                                                       @Field("password") String password);

    // 退出接口
    @GET("v1/logout")
    Observable<String> logout(@Header("Authorization") String token);

    // 第三方登录接口
    @POST("v1/social/login")
    @FormUrlEncoded
    Observable<ServerResponse<LoginAndRegister>> socialLogin(@Field("appid") String appid, @Field("openid") String openid,
                                                             @Field("unionid") String unionid, @Field("socialSource") String socialSource,
                                                             @Field("source") String source, @Field("sex") String sex,
                                                             @Field("nickname") String nickname, @Field("avatar") String avatar);

    // 注册接口
    @POST("v1/register")
    @FormUrlEncoded
    @Deprecated
    Observable<ServerResponse<LoginAndRegister>> register(@Field("mobile") String mobile, @Field("countryCode") String countryCode,
                                                          @Field("password") String password, @Field("code") String code,
                                                          @Field("source") String source);

    // 注册接口
    @POST("v2/register")
    @FormUrlEncoded
    Observable<ServerResponse<LoginAndRegister>> register2(@Header("authorization") String token,
                                                           @Field("mobile") String mobile, @Field("countryCode") String countryCode,
                                                           @Field("password") String password,
                                                           @Field("source") String source);

    // 获取验证码
    @POST("v1/sms/verifycode/send")
    @FormUrlEncoded
    Observable<ServerResponse<VerifyCode>> getVerifyCode(@Field("countryCode") String countryCode, @Field("mobile") String mobile);

    // 通过手机号重置密码
    @POST("v1/user/password/callback")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> resetPsd(@Header("Authorization") String token, @Field("mobile") String mobile,
                                                    @Field("countryCode") String countryCode, @Field("password") String password,
                                                    @Field("code") String code);

    // 保存用户推送设备信息
    @POST("v1/user/device/save")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> saveUserDeviceInfo(@Header("Authorization") String token, @Field("id") int userId,
                                                              @Field("softName") String softName, @Field("softVersion") String softVersion,
                                                              @Field("deviceToken") String deviceToken, @Field("systemName") String systemName,
                                                              @Field("systemVersion") String systemVersion, @Field("deviceModel") String deviceModel,
                                                              @Field("deviceLanguage") String deviceLanguage, @Field("deviceScreen") String deviceScreen,
                                                              @Field("deviceType") String deviceType, @Field("pkgname") String packageName);

    // 获取用户信息
    @GET("v1/user/{id}")
    Observable<ServerResponse<User>> getUserInfo(@Header("Authorization") String token, @Path("id") int userId);

    // 更新密码
    @POST("v1/user/password/update")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> modifyPsd(@Header("Authorization") String token, @Field("id") int userId,
                                                     @Field("password") String password, @Field("oldPassword") String OldPassword);

    // 更新手机号码
    @POST("v1/user/mobile/update")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> updateUserMobile(@Header("Authorization") String token, @Field("id") String userId,
                                                            @Field("countryCode") String countryCode, @Field("mobile") String mobile,
                                                            @Field("code") String code);

    // 更新昵称
    @POST("v1/user/nickname/update")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> updateUserNickname(@Header("Authorization") String token, @Field("id") String userId,
                                                              @Field("nickname") String nickname);

    // 更新手机号码
    @POST("v1/user/phone/update")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> updatePhone(@Header("Authorization") String token, @Field("id") String userId,
                                                       @Field("countryCode") String countryCode, @Field("phone") String phone);

    // 更改用户个人信息
    @POST("v1/user/update")
    @FormUrlEncoded
    Observable<ServerResponse<User>> updateUserInfo(@Header("Authorization") String token, @Field("id") String userId);

    // 更换头像
    @POST("v1/user/avatar/update")
    @Multipart
    Observable<ServerResponse<CommonData>> updateUserAvatar(@Header("Authorization") String token, @Part("userid") int userId,
                                                            @Part MultipartBody.Part file);

    // 上传文件
    @POST("v1/user/upload/file")
    @Multipart
    Observable<ServerResponse<CommonData>> uploadFile(@Header("Authorization") String token, @Part("userid") int userId,
                                                      @Part MultipartBody.Part file);

    // 获取token
    @GET("v1/qiniu/token")
    Observable<ServerResponse<String>> getQiNiuToken(@Header("Authorization") String token);

    // 提交反馈
    @POST("v1/advice/save")
    @FormUrlEncoded
    Observable<ServerResponse<Advice>> advice(@Header("Authorization") String token, @Field("userid") String userId,
                                              @Field("content") String content, @Field("type") int type);

    // 获取指定用户的关注列表
    @GET("v1/user/care/list")
    Observable<ServerResponse<List<BindRelationship>>> getCareWatchList(@Header("Authorization") String token, @Query("id") String userId);

    /**
     * 绑定小孩
     * @param token
     * @param userId 申请绑定用户ID
     * @param qrCode 小孩二维码
     * @param imsi 小孩imsi
     */
    @POST("v1/user/care")
    @FormUrlEncoded
    Observable<ServerResponse<BindRelationship>> bindWatch(@Header("Authorization") String token, @Field("userid") int userId,
                                                           @Field("qrcode") String qrCode, @Field("imsi") String imsi);

    /**
     * 绑定请求处理
     * @param token
     * @param userId 申请绑定用户ID
     * @param careId 绑定请求ID
     * @param approve 处理结果
     */
    @POST("v1/user/care/approve")
    @FormUrlEncoded
    Observable<ServerResponse<BindRelationship>> bindApprove(@Header("Authorization") String token, @Field("userid") int userId,
                                                             @Field("careid") int careId, @Field("approve") int approve);

    /**
     * 解除绑定
     * @param token
     * @param userId 用户ID
     * @param watcheUserId 解除绑定的小孩ID
     */
    @POST("v1/user/uncare")
    @FormUrlEncoded
    Observable<ServerResponse<BindRelationship>> unbindWatch(@Header("Authorization") String token, @Field("userid") int userId,
                                                             @Field("watcheUserId") int watcheUserId);

    // 设置绑定的小孩展示
    @POST("v1/user/watche/selected")
    @FormUrlEncoded
    Observable<String> selectWatchUser(@Header("Authorization") String token, @Field("userid") int userId,
                                       @Field("watcheUserId") int watcheUserId, @Field("careid") int careId);

    // 更新关系称呼
    @POST("v1/user/care/set/callname")
    @FormUrlEncoded
    Observable<ServerResponse<BindRelationship>> setRelationshipWithBaby(@Header("Authorization") String token,
                                                                         @Field("userid") int userId,
                                                                         @Field("watcheUserId") int watcheUserId,
                                                                         @Field("callName") String callName
    );

    // 新增闹钟
    @POST("v1/watche/user/add/clock")
    @FormUrlEncoded
    Observable<ServerResponse<Alarm>> addAlarmClock (@Header("Authorization") String token, @Field("userid") int userId,
                                                     @Field("watcheUserId") int watcheUserId, @Field("week") String week,
                                                     @Field("time") String time, @Field("bell") int bell,
                                                     @Field("status") int status, @Field("name") String name);

    /**
     * Takes the same week, time, bell, status and name fields as addAlarmClock, plus clockId,
     * which names the alarm to overwrite. The server answers with the updated Alarm. The week and
     * time strings are sent exactly as given, and nothing here checks their format. The userid and
     * watcheUserId fields are required too, because the request is scoped to a user and a child's
     * watch, as with the other watch calls.
     */
    @POST("v1/watche/user/update/clock")
    @FormUrlEncoded
    Observable<ServerResponse<Alarm>> updateAlarmClock (
            @Header("Authorization") String token, @Field("clockId") int clockId, @Field("userid") int userId,
            @Field("watcheUserId") int watcheUserId, @Field("week") String week,
            @Field("time") String time, @Field("bell") int bell,
            @Field("status") int status, @Field("name") String name);

    /**
     * Deletes the alarm with the given clockId from the child's watch identified by watcheUserId,
     * on behalf of userid. Unlike add and update, the server answers with CommonData rather than
     * an Alarm, so callers get no alarm object back. Because it is a form-encoded POST, the three
     * ids travel in the request body, not the URL.
     */
    @POST("v1/watche/user/del/clock")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> delAlarmClock (
            @Header("Authorization") String token, @Field("userid") int userId,
            @Field("watcheUserId") int watcheUserId, @Field("clockId") int clockId);

    // 获取指定用户的闹钟列表
    @GET("v1/watche/user/clocks")
    Observable<ServerResponse<List<Alarm>>> getAlarms(@Header("Authorization") String token, @Query("watcheUserId") int watcheUserId);

    // 新增课程隐身
    @POST("v1/watche/user/add/invisible")
    @FormUrlEncoded
    Observable<ServerResponse<ClassInvisible>> addClassInvisible (
            @Header("Authorization") String token, @Field("userid") int userId,
            @Field("watcheUserId") int watcheUserId, @Field("week") String week,
            @Field("startTime") String startTime, @Field("endTime") String endTime,
            @Field("status") int status);

    // 更新课程隐身
    @POST("v1/watche/user/update/invisible")
    @FormUrlEncoded
    Observable<ServerResponse<ClassInvisible>> updateClassInvisible (
            @Header("Authorization") String token, @Field("invisibleId") int invisibleId, @Field("userid") int userId,
            @Field("watcheUserId") int watcheUserId, @Field("week") String week,
            @Field("startTime") String startTime, @Field("endTime") String endTime,
            @Field("status") int status);

    // 删除课程隐身
    @POST("v1/watche/user/del/invisible")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> delClassInvisible (
            @Header("Authorization") String token, @Field("userid") int userId,
            @Field("watcheUserId") int watcheUserId, @Field("invisibleId") int classInvisibleId);

    // 获取指定用户的课程隐身列表
    @GET("v1/watche/user/invisibles")
    Observable<ServerResponse<List<ClassInvisible>>> getClassInvisibles(@Header("Authorization") String token, @Query("watcheUserId") int watcheUserId);

    // 添加联系人
    @POST("v1/user/add/care")
    @FormUrlEncoded
    Observable<ServerResponse<AddressBook>> addContacts(@Header("Authorization") String token, @Field("userid") int userId,
                                                        @Field("watcheUserId") int watcheUserId, @Field("mobile") String contacts,
                                                        @Field("callName") String name, @Field("type") int type);

    // 删除联系人
    @POST("v1/watche/user/del/addressbook")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> delAddressBook(@Header("Authorization") String token, @Field("userid") int userId,
                                                          @Field("watcheUserId") int watcheUserId, @Field("addressBookId") int addressId);

    // 获取指定用户的联系人列表
    @GET("v1/watche/user/addressbooks")
    Observable<ServerResponse<List<AddressBook>>> getContacts(@Header("Authorization") String token, @Query("userid") int userId,
                                                              @Query("watcheUserId") int watcheUserId, @Query("page") int page);
    // 远程关机
    @POST("v1/watche/user/shutdown")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> remoteShutdown(@Header("Authorization") String token, @Field("userid") int userId,
                                                              @Field("watcheUserId") int watcheUserId);


    // 远程恢复
    @POST("v1/watche/user/restore")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> restore(@Header("Authorization") String token, @Field("userid") int userId,
                                                   @Field("watcheUserId") int watcheUserId);

    // 定位小孩位置
    @POST("v1/watche/user/immediate/location")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> watchImmediateLocation(@Header("Authorization") String token, @Field("userid") int userId,
                                                                  @Field("watcheUserId") int watcheUserId);

    // 拍照
    @POST("v1/watche/user/capture")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> watchCapture(@Header("Authorization") String token, @Field("userid") int userId,
                                                        @Field("watcheUserId") int watcheUserId);

    // 启动监听
    @POST("v1/watche/user/listen")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> watchListen(@Header("Authorization") String token, @Field("userid") int userId,
                                                        @Field("watcheUserId") int watcheUserId);

    // 查找手表
    @POST("v1/watche/user/find")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> findWatch(@Header("Authorization") String token, @Field("userid") int userId,
                                                     @Field("watcheUserId") int watcheUserId);

    // 获取指定用户的轨迹列表
    @GET("v1/watche/user/track/list")
    Observable<ServerResponse<List<LocationTrack>>> getTrackList(@Header("Authorization") String token, @Query("userid") int userId,
                                                                 @Query("watcheUserId") int watcheUserId, @Query("date") String date);

    // 获取指定用户的轨迹每天列表
    @GET("v1/watche/user/track/daily/list")
    Observable<ServerResponse<List<TrackDetail>>> watcheUserTrackDailyList(@Header("Authorization") String token, @Query("userid") int userId,
                                                                           @Query("watcheUserId") int watcheUserId, @Query("date") String date);

    // 新增电子围栏
    @POST("v1/watche/user/add/fence")
    @FormUrlEncoded
    Observable<ServerResponse<Fence>> addFence (@Header("Authorization") String token, @Field("userid") int userId,
                                                @Field("watcheUserId") int watcheUserId, @Field("name") String name,
                                                @Field("lng") String longitude, @Field("lat") String latitude,
                                                @Field("distance") String distance, @Field("address") String address);
    // 更新电子围栏
    @POST("v1/watche/user/update/fence")
    @FormUrlEncoded
    Observable<ServerResponse<Fence>> updateFence (
            @Header("Authorization") String token, @Field("fenceId") int fenceId, @Field("userid") int userId,
            @Field("watcheUserId") int watcheUserId, @Field("lng") String longitude,
            @Field("lat") String latitude, @Field("distance") String distance,
            @Field("name") String name, @Field("address") String address);

    // 删除电子围栏
    @POST("v1/watche/user/del/fence")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> deleteFence(@Header("Authorization") String token, @Field("userid") int userId,
                                                       @Field("watcheUserId") int watcheUserId, @Field("fenceId") int fenceId);

    // 获取指定用户的电子围栏列表
    @GET("v1/watche/user/fence/list")
    Observable<ServerResponse<List<Fence>>> getFenceList(@Header("Authorization") String token, @Query("watcheUserId") int watcheUserId,
                                                         @Query("page") int page);

    // 获取电子围栏标识
    @GET("v1/watche/user/fence/flag")
    Observable<ServerResponse<CommonData>> getFenceFlag(@Header("Authorization") String token, @Query("watcheUserId") int watcheUserId);

    // 更新是否打开电子围栏
    @POST("v1/watche/user/fence/enable")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> fenceEnable(@Header("Authorization") String token, @Field("userid") int userId,
                                                       @Field("watcheUserId") int watcheUserId, @Field("enable") int enable);

    // 获取app配置
    @GET("v1/config/app")
    Observable<ServerResponse<AppConfig>> getConfig(@Header("Authorization") String token, @Query("version") String version,
                                                    @Query("type") String type, @Query("name") String name);

    // 更新最新版本
    @GET("v1/config/app/upgrade")
    Observable<ServerResponse<AppConfig>> upgrade(@Header("Authorization") String token, @Query("version") String version,
                                                  @Query("type") String type);

    // 获取mqtt配置
    @GET("v1/config/mqtt")
    Observable<ServerResponse<MqttConfig>> getMqttConfig(@Header("Authorization") String token);

    // 获取所有用户列表
    @GET("v1/user/list")
    Observable<ServerResponse<List<User>>> getAllUser(@Header("Authorization") String token, @Query("page") int page, @Query("orderType") String orderType);

    // 获取所有小孩列表
    @GET("v1/watche/user/list")
    Observable<ServerResponse<List<WatchUser>>> getAllWatch(@Header("Authorization") String token, @Query("page") int page, @Query("orderType") String orderType);

    // 更新小孩头像
    @POST("v1/watche/user/avatar/update")
    @Multipart
    Observable<ServerResponse<CommonData>> updateWatchUserAvatar(@Header("Authorization") String token, @Part("userid") int userId, @Part("watcheUserId") int watcheUserId,
                                                                 @Part MultipartBody.Part file);

    // 根据小孩id获取小孩信息
    @GET("v1/watche/user/{id}")
    Observable<ServerResponse<WatchUser>> getWatchUserById(@Header("Authorization") String token, @Path("id") int id);

    // 更新小孩信息
    @POST("v1/watche/user/update")
    @FormUrlEncoded
    Observable<ServerResponse<WatchUser>> updateWatchUserInfo(
            @Header("Authorization") String token, @Field("userid") int userId, @Field("watcheUserId") int watcheUserId,
            @Field("nickname") String nickname, @Field("countryCode") String countryCode, @Field("mobile") String mobile,
            @Field("email") String email, @Field("sex") String sex, @Field("age") String age,
            @Field("grade") int grade, @Field("weight") int weight, @Field("height") int height, @Field("birthday") String birthday,
            @Field("city") String city, @Field("area") String area, @Field("province") String province);
    // 获取位置模式
    @GET("v1/watche/user/get/location/mode")
    Observable<ServerResponse<CommonData>> getLocationMode(
            @Header("Authorization") String token, @Query("userid") int userId, @Query("watcheUserId") int watcheUserId);

    // 更新位置模式
    @POST("v1/watche/user/set/location/mode")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> setLocationMode(
            @Header("Authorization") String token, @Field("userid") int userId, @Field("watcheUserId") int watcheUserId,
            @Field("locationMode") int locationMode);

    // 更新音量
    @POST("v1/watche/user/set/volume")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> setWatchVolume(
            @Header("Authorization") String token, @Field("userid") int userId, @Field("watcheUserId") int watcheUserId,
            @Field("volume") int volume);

    // 更新手机号码
    @POST("v1/watche/user/mobile/update")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> updateWatchPhoneNumber(
            @Header("Authorization") String token, @Field("userid") int userId, @Field("watcheUserId") int watcheUserId,
            @Field("mobile") String mobile, @Field("countryCode") String countryCode);

    // 获取小孩设备信息
    @GET("v1/watche/user/device")
    Observable<ServerResponse<WatchDeviceInfo>> watcheDevice(@Header("Authorization") String token, @Query("watcheUserId") int watcheUserId);

    // 设置管理员
    @POST("v1/watche/user/set/admin")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> setAdmin(@Header("Authorization") String token, @Field("userid") int userId,
                                                    @Field("watcheUserId") int watcheUserId, @Field("addressBookId") int addressBookId);
    // 获取是否开启任意通话白名单号码
    @GET("v1/watche/user/anycall")
    Observable<ServerResponse<CommonData>> anycallTag(@Header("Authorization") String token, @Query("watcheUserId") int watcheUserId,
                                                             @Query("userid") int userId);

    // 更新是否开启任意通话白名单号码
    @POST("v1/watche/user/anycall/enable")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> anycallEnable (
            @Header("Authorization") String token, @Field("userid") int userId,
            @Field("watcheUserId") int watcheUserId, @Field("enable") int enable);

    // 获取所有即聊列表
    @GET("v1/user/chat/users")
    Observable<ServerResponse<List<ChatConversation>>> getChatList(@Header("Authorization") String token,
                                                                   @Query("userid") int userId, @Query("page") int page);

    // 获取即聊班级家长列表
    @GET("v1/user/chat/group/users")
    Observable<ServerResponse<List<ChatGroup>>> getChatGroupUsers(@Header("Authorization") String token,
                                                                  @Query("userid") int userId, @Query("watcheUserId") int watcheUserId);

    // 获取表情
    @GET("v1/emoji/list")
    Observable<ServerResponse<List<Expression>>> getEmojiList(@Header("Authorization") String token,
                                                              @Query("userid") int userId, @Query("packageId") int packageId, @Query("page") int page);
    // 获取表情包
    @GET("v1/emoji/package/list")
    Observable<ServerResponse<List<ExpressionPackage>>> getEmojiPackageList(@Header("Authorization") String token,
                                                              @Query("userid") int userId, @Query("page") int page);

    // 获取待审批绑定请求列表
    @GET("v1/user/care/approve/list")
    Observable<ServerResponse<List<BindRelationshipApprove>>> getApproveList(@Header("Authorization") String token, @Query("userid") int userId,
                                                                             @Query("watcheUserId") int watcheUserId, @Query("page") int page, @Query("pageSize") int pageSize);
    // 设置定时开关机
    @POST("v1/watche/user/set/powerswitch")
    @FormUrlEncoded
    Observable<ServerResponse<PowerSwitch>> setPowerswitch(
            @Header("Authorization") String token, @Field("userid") int userId,
            @Field("watcheUserId") int watcheUserId, @Field("openTime") String openTime,
            @Field("closeTime") String closeTime, @Field("openStatus") int openStatus, @Field("closeStatus") int closeStatus);
    // 获取定时开关机
    @GET("v1/watche/user/powerswitch")
    Observable<ServerResponse<PowerSwitch>> getPowerswitch(@Header("Authorization") String token, @Query("watcheUserId") int watcheUserId);


    // 查询话费
    @POST("v1/watche/user/query/fee")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> queryFee(
            @Header("Authorization") String token, @Field("userid") int userId,
            @Field("watcheUserId") int watcheUserId);

    // 立刻同步手表数据
    @POST("v1/watche/user/data/sync")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> dataSync(@Header("Authorization") String token, @Field("userid") int userId,
                                                    @Field("watcheUserId") int watcheUserId);
    // 获取音量
    @GET("v1/watche/user/volume")
    Observable<String> getVolume(@Header("Authorization") String token, @Query("watcheUserId") int watcheUserId);
}
