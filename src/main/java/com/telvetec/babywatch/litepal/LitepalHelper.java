/*
 * Stores the app's local state in LitePal tables through static DataSupport calls. This covers
 * configs, session and logged-in user, the watch user, bind relationships and devices, watch
 * settings, location tracks, chat records and expression packs. Single-record types stay at one
 * row because any earlier row is deleted before saving. Most list types are replaced wholesale:
 * the table is cleared, then each item is saved after its incoming id is copied into a separate
 * column (bid, aid, fid, cid or pid) for later lookups. Location-track calls filter on the stored
 * watch user's watchId, so saveWatchUser should run first. clearData and clearDataAfterSwitchWatch
 * chain the private deletes.
 */
package com.telvetec.babywatch.litepal;

import android.content.ContentValues;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.telvetec.babywatch.MyApp;
import com.telvetec.babywatch.api.module.chat.ChatConversation;
import com.telvetec.babywatch.api.module.chat.ChatGroup;
import com.telvetec.babywatch.api.module.chat.ChatMsg;
import com.telvetec.babywatch.api.module.chat.Expression;
import com.telvetec.babywatch.api.module.chat.ExpressionPackage;
import com.telvetec.babywatch.api.module.config.AppConfig;
import com.telvetec.babywatch.api.module.config.MqttConfig;
import com.telvetec.babywatch.api.module.user.Session;
import com.telvetec.babywatch.api.module.user.User;
import com.telvetec.babywatch.api.module.watch.AddressBook;
import com.telvetec.babywatch.api.module.watch.Alarm;
import com.telvetec.babywatch.api.module.watch.BindRelationship;
import com.telvetec.babywatch.api.module.watch.BindRelationshipApprove;
import com.telvetec.babywatch.api.module.watch.ClassInvisible;
import com.telvetec.babywatch.api.module.watch.Device;
import com.telvetec.babywatch.api.module.watch.Fence;
import com.telvetec.babywatch.api.module.watch.LocationTrack;
import com.telvetec.babywatch.api.module.watch.PowerSwitch;
import com.telvetec.babywatch.api.module.watch.WatchUser;
import com.telvetec.babywatch.chat.ChatHelper;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Holds no state of its own; every member is static and reads or writes the LitePal tables
 * directly.
 */
public class LitepalHelper {

    /**
     * AppConfig
     */
    public static void saveAppConfig(AppConfig config) {//全局配置只有一份
        // Removing every row with a positive id before saving keeps the table at one row, which
        // getAppConfig's findFirst returns; with nothing saved it returns null.
        DataSupport.deleteAll(AppConfig.class,"id>?","0");
        config.save();
    }

    public static AppConfig getAppConfig() {
        return DataSupport.findFirst(AppConfig.class);
    }

    /**
     * MqttConfig
     */
    public static void saveMqttConfig(MqttConfig config) {//全局配置只有一份
        // Same one-row rule as AppConfig, read back through getMqttConfig.
        DataSupport.deleteAll(MqttConfig.class,"id>?","0");
        config.save();
    }

    public static MqttConfig getMqttConfig() {
        return DataSupport.findFirst(MqttConfig.class);
    }

    /**
     * WatchUser
     *
     */
    public static void saveWatchUser(WatchUser user) {
        // The online flag is pushed to MyApp before saving, so the app-wide status follows each
        // new watch user: online 1 gives true, any other value false.
        MyApp.setCurWatchOnlineStatus(user.getOnline()==1);
        WatchUser oldUser = getWatchUser();
        // The previous row is removed by its local row id so only one watch user is stored.
        if(null!=oldUser)DataSupport.delete(WatchUser.class,oldUser.getId());
        // The incoming id is kept in watchId before save, since save gives the row its own id;
        // getWatchUserId and updateWatchUserLocation compare against watchId.
        user.setWatchId(user.getId());
        user.save();
    }

    public static WatchUser getWatchUser() {
        return DataSupport.findFirst(WatchUser.class);
    }

    public static int getWatchUserId(){
        WatchUser user = getWatchUser();
        // -1 means no watch user is stored; location tracks are then saved and queried with -1.
        return null==user?-1:user.getWatchId();
    }

    public static void updateWatchUserInfo(String countryCode,String mobile ,String avatar,
                                           int volume,int locationMode){
        WatchUser user = getWatchUser();
        if(null==user)return;
        // Country code and mobile change only as a pair; if either is empty, both are left as they
        // are.
        if(!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(mobile)){
            user.setCountry_code(countryCode);
            user.setMobile(mobile);
            user.update(user.getId());
        }

        if(!TextUtils.isEmpty(avatar)){
            user.setAvatar(avatar);
            user.update(user.getId());
        }

        // -1 means leave unchanged. ContentValues writes the number even when it is 0, which a
        // model update would skip as a default value.
        if(volume!=-1){
            ContentValues values = new ContentValues();
            values.put("volume", volume);
            DataSupport.update(WatchUser.class,values,user.getId());
        }

        if(locationMode!=-1){
            ContentValues values = new ContentValues();
            values.put("location_mode", locationMode);
            DataSupport.update(WatchUser.class,values,user.getId());
        }

    }

    public static void updateWatchUserOnline(int online) {
        WatchUser user = getWatchUser();
        if(null==user)return;
        // -1 leaves online untouched; 0 or any other value is written.
        if(-1!=online){
            ContentValues values = new ContentValues();
            values.put("online", online);
            DataSupport.update(WatchUser.class,values,user.getId());
        }
    }

    public static void updateWatchUserBattery(int battery){
        WatchUser user = getWatchUser();
        if(null==user)return;
        if(-1!=battery){
            ContentValues values = new ContentValues();
            values.put("battery", battery);
            DataSupport.update(WatchUser.class,values,user.getId());
        }
    }


    /**
     * Writes a location fix only if it belongs to the stored watch user, matched on watchId rather
     * than the local row id. Returns true when the update changed at least one row, and false when
     * no watch user is stored, the ids differ or nothing was updated.
     */
    public static boolean updateWatchUserLocation(int watche_user_id,double lng, double lat, int location_type, int battery) {
        WatchUser user = getWatchUser();
        if(null==user)return false;
        boolean isSuccess=false;
        if(user.getWatchId()==watche_user_id){
            ContentValues values = new ContentValues();
            values.put("lng", lng);
            values.put("lat", lat);
            values.put("location_type",location_type);
            values.put("battery",battery);
            if(0!=DataSupport.update(WatchUser.class,values,user.getId())){
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    public static boolean clearWatchUser(){
        WatchUser user = getWatchUser();
        // Also true when nothing is stored, so clearData's chain does not fail on an already empty
        // table.
        return null==user || 0<=DataSupport.delete(WatchUser.class,user.getId()); //>0 sucess ,==0  watchUserNotExist,<0 failed
    }




    /**
     * BindRelationship
     */
    public static void saveBindRelationships(List<BindRelationship> bindRelationships) {
        // All relationships and all devices are dropped first, so the list replaces the stored
        // set; a null list leaves both tables empty.
        deleteAllBindRelationship();
        deleteAllDevice();
        if (null != bindRelationships){
            for (BindRelationship bindRelationship : bindRelationships) {
                LogUtils.i("saveBindRelationships bindRelationship = " + bindRelationship);
                // The nested device goes into its own table before the relationship row;
                // saveDevice ignores null.
                saveDevice(bindRelationship.getDevice());
                // bid keeps the incoming id, which saveBindRelationship and
                // delBindRelationshipByBId later use to find this row.
                bindRelationship.setBid(bindRelationship.getId());
                bindRelationship.save();
                if (null != bindRelationship.getDevice()) {
                    // The camera setting is cached in MyApp under the watch user id as text, e.g.
                    // watch user 42 is stored under the key "42".
                    MyApp.saveDeviceCamera(String.valueOf(bindRelationship.getWatche_user_id()),bindRelationship.getDevice().getCamera());
                }
            }
        }

    }

    private static void saveDevice(Device device){
        if(null==device)return;
        // One device per user_id: an existing device for the same user is deleted before the new
        // one is inserted.
        Device oldDevice = getDeviceByUserId(device.getUser_id());
        if(null!=oldDevice){
            DataSupport.delete(Device.class, oldDevice.getId());
        }
        device.save();
    }



    public static List<Device> getDevices(){
        return DataSupport.findAll(Device.class);
    }

    public static Device getDeviceByUserId(int user_id){
        // Returns only the first match, or null when there is none.
        List<Device> dr =DataSupport.where("user_id==?",user_id+"").find(Device.class);
        return dr.size()>0?dr.get(0):null;
    }

    private static boolean deleteAllDevice() {
        return deleteAll(Device.class);
    }










    public static void saveBindRelationship(BindRelationship bindRelationship){
        // Looks up by bid, the stored copy of the incoming id, not by local row id.
        BindRelationship bd = getBindRelationshipByBid(bindRelationship.getId());
        if(null!=bd){
            // An existing row has every field overwritten from the new object and is saved again,
            // so repeated saves of one id do not add rows.
            bd.setId(bindRelationship.getId());
            bd.setBid(bindRelationship.getId());
            bd.setUser_id(bindRelationship.getUser_id());
            bd.setWatche_user_id(bindRelationship.getWatche_user_id());
            bd.setCountry_code(bindRelationship.getCountry_code());
            bd.setMobile(bindRelationship.getMobile());
            bd.setCall_name(bindRelationship.getCall_name());
            bd.setCare_country_code(bindRelationship.getCare_country_code());
            bd.setCare_mobile(bindRelationship.getCare_mobile());
            bd.setCare_nickname(bindRelationship.getCare_nickname());
            bd.setCare_name(bindRelationship.getCare_name());
            bd.setAvatar(bindRelationship.getAvatar());
            bd.setRole(bindRelationship.getRole());
            bd.setCreated_at(bindRelationship.getCreated_at());
            bd.setUpdated_at(bindRelationship.getUpdated_at());
            bd.setOnline(bindRelationship.getOnline());
            bd.setStatus(bindRelationship.getStatus());
            bd.setSelected(bindRelationship.getSelected());
            bd.setSex(bindRelationship.getSex());
            bd.setDevice(bindRelationship.getDevice());
            bd.save();
        }else{
            // With no match, the object is inserted as new with bid set so later calls find it.
            bindRelationship.setBid(bindRelationship.getId());
            bindRelationship.save();
        }

    }


    public static BindRelationship getLastBindRelationship() {
        // Highest local id, i.e. the most recently inserted relationship, or null if the table is
        // empty.
        return DataSupport.findLast(BindRelationship.class);
    }

    private static BindRelationship getBindRelationshipByBid(int bid) {
        List<BindRelationship> bindRelationships = DataSupport.where("bid==?", "" + bid).find(BindRelationship.class);
        return bindRelationships.size()>0?bindRelationships.get(0):null;
    }

    public static BindRelationship getBindRelationshipByWatchUserId(int watch_user_id){
        // Takes the first match; null if no relationship is stored for that watch.
        List<BindRelationship> bindRelationships = DataSupport.where("watche_user_id=?",""+watch_user_id).find(BindRelationship.class);
        LogUtils.i("getBindRelationshipByWatchUserId bindRelationships = "+bindRelationships);
        return bindRelationships.size()>0?bindRelationships.get(0):null;
    }



    public static List<BindRelationship> getBindRelationships() {
        return DataSupport.findAll(BindRelationship.class);
    }

    /**
     * Scans all relationships and keeps the last one with status 1 in findAll order, so when
     * several are active the later row wins; null if none has status 1.
     */
    public static BindRelationship hasBindRelationshipAvailable(){
        BindRelationship bindRelationship =null;
        List<BindRelationship> bindRelationships=getBindRelationships();
        for (BindRelationship b:bindRelationships){
            if(b.getStatus()==1)bindRelationship=b;
        }
        return bindRelationship;
    }

    private static boolean deleteAllBindRelationship() {
        return deleteAll(BindRelationship.class);
    }

    public static boolean delBindRelationshipByBId(int bId){
        return 0<=DataSupport.deleteAll(BindRelationship.class,"bid==?",""+bId);//>0 sucess ,==0 not dataNotExis
    }

    public static boolean delBindRelationshipByWatcheUserId(int watche_user_id) {
        return 0<=DataSupport.deleteAll(BindRelationship.class,"watche_user_id==?",""+watche_user_id);
    }

    /**
     * BindRelationshipApprove
     */
    public static void saveBindRelationshipApproves(List<BindRelationshipApprove> bindRelationshipApproves) {
        // Replace-all: old approvals go first, then each item is inserted with bid copied from its
        // id; null just clears the table.
        deleteAllBindRelationshipApprove();
        if (null != bindRelationshipApproves)
            for (BindRelationshipApprove bindRelationshipApprove : bindRelationshipApproves) {
                bindRelationshipApprove.setBid(bindRelationshipApprove.getId());
                bindRelationshipApprove.save();
            }
    }

    public static List<BindRelationshipApprove> getBindRelationshipApproves() {
        return DataSupport.findAll(BindRelationshipApprove.class);
    }

    /**
     * Counts approvals whose status is 0, e.g. statuses 0, 1, 0 give 2; an empty table gives 0.
     */
    public static int getNeedApprovesCount(){
        int approvesCount=0;
        List<BindRelationshipApprove> bindRelationshipApproves = getBindRelationshipApproves();
        for (BindRelationshipApprove b:bindRelationshipApproves){
            if(b.getStatus()==0){
                approvesCount++;
            }
        }
        return approvesCount;
    }

    private static boolean deleteAllBindRelationshipApprove() {
        return deleteAll(BindRelationshipApprove.class);
    }

    /**
     * Session
     */

    public static void saveSession(Session session) {
        // Only one session row is kept; the previous one is removed by local id before the insert.
        Session oldSession = getSession();
        if(null!=oldSession)DataSupport.delete(Session.class,oldSession.getId());
        session.save();

    }

    private static Session getSession(){
        return DataSupport.findFirst(Session.class);
    }

    private static boolean deleteAllSession() {
        return deleteAll(Session.class);
    }

    public static String getToken(){
        // Returns the token in HTTP Bearer scheme form; getTokenRaw gives the bare value.
        return "Bearer " + getTokenRaw();
    }

    public static String getTokenRaw(){
        Session session = getSession();
        // Null when no session is stored.
        return null==session?null:session.getToken();
    }

    /**
     * User
     */
    public static User getUser(){
        return DataSupport.findFirst(User.class);
    }

    public static String getUserIdStr(){
        User user = getUser();
        // User id as text, e.g. 7 gives "7"; null when no user is stored.
        return null==user?null:""+user.getUserId();
    }

    public static int getUserIdInt(){
        User user = getUser();
        return null==user?-1:user.getUserId();
    }

    public static void saveUser(User curLoginUser) {
        User oldLoginUser = getUser();
        LogUtils.i("curLoginuser = "+curLoginUser+"\noldLoginUser = "+oldLoginUser);
        // One logged-in user row: the old one is removed, and userId keeps the incoming id because
        // save assigns the row id.
        if(null!=oldLoginUser)DataSupport.delete(User.class,oldLoginUser.getId());
        curLoginUser.setUserId(curLoginUser.getId());
        curLoginUser.save();
    }

    public static void updateUserInfo(String nickname, String avatar,String phone,
                                      String mobile) {
        User user = getUser();
        // Each non-empty argument is written in its own update; empty or null arguments leave the
        // field alone, and nothing happens without a stored user.
        if(!TextUtils.isEmpty(nickname)&&null!=user){
            user.setNickname(nickname);
            user.update(user.getId());
        }

        if(!TextUtils.isEmpty(avatar)&&null!=user){
            user.setAvatar(avatar);
            user.update(user.getId());
        }

        if(!TextUtils.isEmpty(phone)&&null!=user){
            user.setPhone(phone);
            user.update(user.getId());
        }

        if(!TextUtils.isEmpty(mobile)&&null!=user){
            user.setMobile(mobile);
            user.update(user.getId());
        }

    }

    private static boolean clearUser(){
        User user = getUser();
        // True when no user is stored or at least one row was deleted.
        return null==user || 0!=DataSupport.delete(User.class,user.getId());
    }

    public static boolean isCurWatchAdmin() {
        // Uses the relationship for the stored watch's watchId and treats role 1 as admin; false
        // when no relationship matches that id.
        BindRelationship bindRelationship = getBindRelationshipByWatchUserId(getWatchUserId());
        return null!=bindRelationship && bindRelationship.getRole()==1;
    }

    /**
     * ClassInvisible
     */
    public static void saveClassInvisible(ClassInvisible classInvisible){
        // Upsert on cid: any row with the same incoming id is deleted, then the object is inserted
        // with cid set.
        ClassInvisible oldClassInvisible= getClassInvisibleByCid(classInvisible.getId());
        if(null!=oldClassInvisible)DataSupport.delete(ClassInvisible.class,oldClassInvisible.getId());
        classInvisible.setCid(classInvisible.getId());
        classInvisible.save();
    }

    private static ClassInvisible getClassInvisibleByCid(int cid) {
        List<ClassInvisible> classInvisibles = DataSupport.where("cid = ?",""+cid).find(ClassInvisible.class);
        // First match, or null for an empty result.
        return null==classInvisibles || 0==classInvisibles.size()?null:classInvisibles.get(0);
    }

    public static void saveClassInvisibles(List<ClassInvisible> classInvisibles) {
        // Replace-all with cid copied from each item's id; null leaves the table empty.
        deleteAllClassInvisible();
        if (null != classInvisibles)
            for (ClassInvisible classInvisible : classInvisibles) {
                classInvisible.setCid(classInvisible.getId());
                classInvisible.save();
            }
    }

    private static boolean deleteAllClassInvisible() {
        return deleteAll(ClassInvisible.class);
    }

    public static List<ClassInvisible> findClassInvisibles(){
        // The condition id>0 selects every saved row.
        return DataSupport.where("id>?", "0").find(ClassInvisible.class);
    }


    /**
     * PowerSwitch
     */
    public static PowerSwitch getPowerSwitch() {
        return DataSupport.findFirst(PowerSwitch.class);
    }

    public static void savePowerSwitch(PowerSwitch ps) {
        PowerSwitch oldPs = getPowerSwitch();
        // One row only: the previous row is removed first.
        if(null!=oldPs)DataSupport.delete(PowerSwitch.class,oldPs.getId());
        ps.save();
    }

    private static boolean deletePowerSwitch() {
        PowerSwitch oldPs = getPowerSwitch();
        // True when nothing is stored or the delete removed a row.
        return null==oldPs || 0!=DataSupport.delete(PowerSwitch.class,oldPs.getId());
    }

    public static List<PowerSwitch> getAllPowerSwitch() {
        return DataSupport.where("id>?", "0").find(PowerSwitch.class);
    }



    /**
     * AddressBook
     */
    public static void saveAddressBook(AddressBook addressBook){
        // Upsert keyed on aid, the copied incoming id, so saving the same entry twice leaves one
        // row.
        AddressBook oldAddressBook = getAddressBookByid(addressBook.getId());
        if(null!=oldAddressBook)DataSupport.delete(AddressBook.class,oldAddressBook.getId());
        addressBook.setAid(addressBook.getId());
        addressBook.save();

    }

    public static void saveAddressBooks(List<AddressBook> addressBooks) {
        // Replace-all; each entry keeps its incoming id in aid.
        deleteAllAddressBook();
        if (null != addressBooks)
            for(AddressBook addressBook:addressBooks){
                addressBook.setAid(addressBook.getId());
                addressBook.save();
            }
    }

    public static List<AddressBook> getAllAddressBooks() {
        return DataSupport.where("id>?", "0").find(AddressBook.class);
    }


    private static AddressBook getAddressBookByid(int aid) {
        List<AddressBook> addressBooks = DataSupport.where("aid==?", "" + aid).find(AddressBook.class);
        return null==addressBooks || 0==addressBooks.size()?null:addressBooks.get(0);
    }

    private static boolean deleteAllAddressBook() {
        return deleteAll(AddressBook.class);
    }







    /**
     * Alarm
     */
    public static void saveAlarm(Alarm alarm) {
        // Same aid upsert as address books, but on the Alarm table.
        Alarm oldAlarm = getAlarmById(alarm.getId());
        if(null!=oldAlarm)DataSupport.delete(Alarm.class,oldAlarm.getId());
        alarm.setAid(alarm.getId());
        alarm.save();
    }

    public static void saveAlarms(List<Alarm> alarms) {
        // Replace-all for alarms; a null list only clears the table.
        deleteAllAlarm();
        if (null != alarms)
            for(Alarm alarm:alarms){
                alarm.setAid(alarm.getId());
                alarm.save();
            }
    }

    public static List<Alarm> getAllAlarms() {
        return DataSupport.where("id>?", "0").find(Alarm.class);
    }



    private static Alarm getAlarmById(int aid) {
        List<Alarm> alarms = DataSupport.where("aid==?", "" + aid).find(Alarm.class);
        return null==alarms || 0==alarms.size()?null:alarms.get(0);
    }


    public static boolean deleteAlarmByAid(int aid){
        return 0<=DataSupport.deleteAll(Alarm.class,"aid==?",""+aid);//>0 sucess ,==0 not dataNotExis
    }


    private static boolean deleteAllAlarm() {
        return deleteAll(Alarm.class);
    }




    /**
    Fence
    */

    public static void saveFence(Fence fence) {
        // Upsert on fid, the copied incoming id.
        Fence oldFence = getFenceByFid(fence.getId());
        if(null!=oldFence)DataSupport.delete(Fence.class,oldFence.getId());
        fence.setFid(fence.getId());
        fence.save();
    }


    public static void saveFences(List<Fence> fences) {
        // Replace-all with fid taken from each fence's id.
        deleteAllFence();
        if (null != fences)
            for(Fence fence:fences){
                fence.setFid(fence.getId());
                fence.save();
            }
    }

    public static List<Fence> getAllFences() {
        return DataSupport.where("id>?", "0").find(Fence.class);
    }



    private static Fence getFenceByFid(int fid) {
        List<Fence> fences = DataSupport.where("fid==?", "" + fid).find(Fence.class);
        return null==fences || 0==fences.size()?null:fences.get(0);
    }


    public static boolean deleteFenceByFid(int fid){
        return 0<=DataSupport.deleteAll(Fence.class,"fid==?",""+fid);//>0 sucess ,==0 not dataNotExis
    }

    private static boolean deleteAllFence() {
        return deleteAll(Fence.class);
    }

    /**
     * LocationTrack
     * */

    public static void saveLocationTracks(String date,List<LocationTrack> tracks) {
        // Tracks are replaced per day and per current watch: rows with this date and watch user id
        // are deleted and other days stay. An empty or null list just removes that day.
        deleteLocationTrackByDate(date);
        if(null!=tracks&&tracks.size()>0){
            for (LocationTrack track:tracks){
                // Each track is stamped with the date and the current watch user id so
                // getLocationTracksByDate can find it; with no watch user the id is -1.
                track.setDate(date);
                track.setWatcheUserId(getWatchUserId());
                track.save();
            }
        }
    }

    public static List<LocationTrack> getLocationTracksByDate(String date) {
        // Uses the same date plus current watch id filter as the delete, so tracks from other
        // watches are not returned.
        return DataSupport.where("date=? and watcheUserId=?",date,""+getWatchUserId()).find(LocationTrack.class);
    }


    private static boolean deleteLocationTrackByDate(String date) {
        return 0<=DataSupport.deleteAll(LocationTrack.class,"date=? and watcheUserId=?",date,""+getWatchUserId());//>0 sucess ,==0 not dataNotExis
    }












    /**
    ChatConversation
     */
    public static void saveChatConversations(List<ChatConversation> conversations) {
        // Replace-all; cid keeps each conversation's incoming id.
        deleteAllChatConversation();
        if (null!=conversations){
            for (ChatConversation conversation:conversations){
                conversation.setCid(conversation.getId());
                conversation.save();
            }
        }

    }

    public static List<ChatConversation> getAllChatConversations(){
        return DataSupport.where("id>?", "0").find(ChatConversation.class);
    }

    public static ChatConversation getChatConversationById(int id) {
        // Looks up by local row id; getChatConversationByChatId matches the chat_id column
        // instead.
        return DataSupport.find(ChatConversation.class,id);
    }

    public static ChatConversation getChatConversationByChatId(String chatId) {
        List<ChatConversation> chatConversations= DataSupport.where("chat_id=?", chatId).find(ChatConversation.class);
        // First match, or null.
        return chatConversations.size()>0?chatConversations.get(0):null;
    }

    private static boolean deleteAllChatConversation() {
        return deleteAll(ChatConversation.class);
    }

    /**
    chatMsg
     */

    public static void saveChatMsg(ChatMsg chatMsg) {
        // Plain insert with no duplicate check.
        chatMsg.save();
    }


    public static List<ChatMsg> findLastChats(int page,String chatId) {
        List<ChatMsg> chats =new ArrayList<ChatMsg>();
        // Fetches newest first and caps the count at page*20+30 rows: page 0 gives 30, page 1
        // gives 50 and page 2 gives 70, so each page widens the window by 20 from the newest
        // message. sortChats then flips the result to oldest first.
        chats.addAll(DataSupport.order("id desc").where("chat_id==?",chatId).limit(page*20+30).find(ChatMsg.class));
        return sortChats(chats);
    }

    public static ChatMsg findLastChatByChatId(String chatId) {
        // Last match in id order for that chat, or null if the chat has no messages.
        return DataSupport.where("chat_id==?",chatId).findLast(ChatMsg.class);
    }

    public static ChatMsg getLastChat(){
        return DataSupport.findLast(ChatMsg.class);
    }


    private static List<ChatMsg> sortChats(List<ChatMsg> chats) {
        List<ChatMsg> temp =new ArrayList<ChatMsg>();
        // Walks backwards to reverse the list, e.g. ids 9, 8, 7 become 7, 8, 9.
        for(int i=chats.size()-1;i>=0;i--){
            temp.add(chats.get(i));
        }
        return temp;
    }

    public static void updateChatReadState(ChatMsg chatMsg) {
        if(null!=chatMsg){
            ContentValues values = new ContentValues();
            // Updated by local row id; only isRead changes.
            values.put("isRead", true);
            DataSupport.update(ChatMsg.class,values,chatMsg.getId());
        }

    }

    public static void updateChatReadSendState(ChatMsg chatMsg) {
        if(null!=chatMsg){
            ContentValues values = new ContentValues();
            values.put("isSendSuccess",true);
            // Matches on sender_time rather than row id, so every message with that timestamp is
            // marked as sent.
            DataSupport.updateAll(ChatMsg.class,values,"sender_time=?",chatMsg.getSender_time());
        }
    }


    public static boolean delChatMsgById(long id) {
        // A delete count of 0 still returns true.
        return DataSupport.delete(ChatMsg.class,id)>=0;
    }

    public static boolean delChatMsgByChatId(String chat_id){
       if( DataSupport.deleteAll(ChatMsg.class,"chat_id=?",chat_id)>=0){
           // After the rows go, media files under this chat's folder are removed. The path is the
           // base chat path, then the watch part, then the chat part for chat_id, joined with no
           // separators added here.
           FileUtils.deleteFilesInDir(ChatHelper.getLocatVideoChatPath()+ChatHelper.getLocalVideoChatPathWatch()+ChatHelper.getLocalVideoChatPathChat(chat_id));
           return true;
       }
       return false;
    }

    public static boolean delChatMsgByWatchUserId(String watche_user_id) {
        if(DataSupport.deleteAll(ChatMsg.class,"watche_user_id=?",watche_user_id)>=0){
            // Clears the whole watch folder below the base chat path, not just one chat's folder.
            FileUtils.deleteFilesInDir(ChatHelper.getLocatVideoChatPath()+ChatHelper.getLocalVideoChatPathWatch());
            return true;
        }
        return false;
    }

    /**
     * ExpressionPackage & Expression
     */
    public static void saveExpressionPackages(List<ExpressionPackage> expressionPackages) {
        // All packages are removed first. Each package's emojis are then replaced by package id
        // before the package row is saved with pid set.
        delAllExpressionPackage();
        for(ExpressionPackage ep:expressionPackages){
            saveExpressions(ep.getEmojis(),ep.getId());
            ep.setPid(ep.getId());
            ep.save();
        }
    }

    public static List<ExpressionPackage> getAllExpressionPackages(){
        return DataSupport.where("id>?", "0").find(ExpressionPackage.class);
    }

    private static boolean delAllExpressionPackage() {
        return 0<=DataSupport.deleteAll(ExpressionPackage.class,"id>?","0");//>0 sucess ,==0 not dataNotExis
    }


    public static void saveExpressions(List<Expression> expressions,int pid) {
        // Only expressions with this package_id are deleted, so other packages keep theirs.
        deleteExpressionsByPackageId(pid);
        for(Expression ep:expressions){
            ep.save();
        }
    }

    public static List<Expression> getAllExpressions(){
        return DataSupport.where("id>?", "0").find(Expression.class);
    }


    public static List<Expression> getExpressionsByPackageId(int pid){
        // Filters on the package_id stored on each expression.
        return DataSupport.where("package_id=?",""+pid).find(Expression.class);
    }


    private static boolean deleteExpressionsByPackageId(int pid) {
        return 0<=DataSupport.deleteAll(Expression.class,"package_id=?",""+pid);
    }

    /**
    ChatGroup
     */
    public static void saveChatGroups(List<ChatGroup> chatGroups){
        // Replace-all, with no extra id column copied.
        deleteAllChatGroup();
        for(ChatGroup group:chatGroups){
            group.save();
        }

    }


    public static List<ChatGroup> getAllChatGroups(){
        return DataSupport.where("id>?", "0").find(ChatGroup.class);
    }

    private static boolean deleteAllChatGroup() {
        return deleteAll(ChatGroup.class);
    }



    private static boolean deleteAll(Class clazz) {
        // Deletes every row with a positive id; an empty table still returns true, so callers
        // chaining several clears are not stopped by one with no rows.
        return 0<=DataSupport.deleteAll(clazz,"id>?","0");//>0 sucess ,==0 not dataNotExis
    }


    /**
     * 清除所有数据。
     */
    public static boolean clearData() {
        // The non-short-circuit & runs every delete even after one returns false; media files are
        // removed only when all of them report success.
        if(clearUser()
                & clearWatchUser()
                & deleteAllSession()
                & deletePowerSwitch()
                & deleteAllClassInvisible()
                & deleteAllAddressBook()
                & deleteAllBindRelationship()
                & deleteAllChatMsg()
                & deleteAllChatConversation()
                & deleteAllAlarm()
                & deleteAllFence()
                ){
            // Wipes all local chat media under the base chat path.
            FileUtils.deleteFilesInDir(ChatHelper.getLocatVideoChatPath());
            return true;
        }
        return false;

    }

    public static boolean clearDataAfterSwitchWatch() {
        // Drops only per-watch data; user, session, bind relationships, watch user and chat
        // records stay. The & operator makes every delete run.
        return deletePowerSwitch()
                & deleteAllClassInvisible()
                & deleteAllAddressBook()
                & deleteAllAlarm()
                & deleteAllFence()
                ;

    }

    private static boolean deleteAllChatMsg() {
        return true;
    }








}
