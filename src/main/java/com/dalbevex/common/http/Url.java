/*
 * Central table of HTTP endpoint addresses for the app's network layer. Two base prefixes are
 * picked from the environment constants: urlHead for the JSON API and urlHead_H5 for the web
 * pages. Every endpoint below is one of these bases joined to a path. Because each value is a
 * constant expression, the Java compiler inlines these strings into the classes that use them, so
 * after switching environment those classes must be recompiled as well. Constants ending in "=" or
 * "?" expect the caller to append the query value.
 */
package com.dalbevex.common.http;

/**
 * Holds only static final strings, with no state or methods, so reading it has no order of calls
 * or side effects to manage.
 */
public class Url {
    /**
     * Alternative API base; assigning it to urlHead would point every API constant below at that
     * host.
     */
    public static final String test = "http://192.168.1.200:8080/app/";//内

    public static final String wn_bd = "http://192.168.1.140:8080/app/";

    public static final String w_test = "http://ngrok.service.example/app/";//内

    /**
     * Production API base, the one urlHead currently uses. The trailing slash is needed because
     * the paths below are appended without a leading slash, so dropping it would merge "app_v103"
     * with the first path segment.
     */
    public static final String produce = "https://api.app.service.example/app_v103/";//正式

    public static final String test_ll_h5 = "http://192.168.1.222:8080/";


    /**
     * Production web base used for pages opened in a web view; hash routes are appended after it.
     */
    public static final String produce_h5 = "http://html5.app.service.example/v103/";//正式

    //正式h5用来分享
    public static final String produce_share = "http://html5.app.service.example/v103/#/";//正式

    /**
     * Alternative web base; urlHead_H5 would need to be set to it for web pages to follow a test
     * API base.
     */
    public static final String testH5 = "http://192.168.1.200:8090/";

    //生产环境地址
    public static final String urlHead = produce;

    /**
     * Selected web base; every "#/..." page constant below derives from it, so it is switched
     * together with urlHead to keep pages and API on one environment.
     */
    public static final String urlHead_H5 = produce_h5;

    //login
    public static final String loginUrl = urlHead + "auth/login";
    /**
     * The phone number is appended straight after "phone=", so the caller is responsible for
     * encoding it.
     */
    public static final String sentCaptchaUrl = urlHead + "safe/sentCaptcha?phone=";
    public static final String getAliSts = urlHead + "safe/getAliSts";
    public static final String getSafeCode = urlHead + "safe/getSafeCode";

    //user
    public static final String userInfoUrl = urlHead + "user/userInfo";
    /**
     * Everything after "#" is a fragment, so "id=" here is read by the web page's router and never
     * sent to the server as a query parameter.
     */
    public static final String findDetailUrl = urlHead_H5 + "#/findDetail?id=";
    public static final String find_share = urlHead_H5 + "#/find_share?id=";
    public static final String updateUserInfoUrl = urlHead + "user/updateUserInfo";
    public static final String addUserPhotoUrl = urlHead + "user/addUserPhoto";
    public static final String getUserVoById = urlHead + "user/getUserVoById?uid=";
    /**
     * Ends in "?" rather than "name=", so the caller supplies the whole query string, including
     * parameter names and any "&" separators.
     */
    public static final String resetPhone = urlHead + "auth/resetPhone?";
    public static final String addContent = urlHead + "circles/addContent";
    public static final String addAnswer = urlHead + "circles/addAnswer";
    public static final String userTermsUrl = urlHead_H5 + "#/user_terms";
    public static final String petcircles_share = urlHead_H5 + "#/petcircles_share?id=";
    //user gz fs hmd
    public static final String myConcern = urlHead + "user/myConcern";
    public static final String myFans = urlHead + "user/myFans";
    public static final String myBlackList = urlHead + "user/myBlackList";
    /**
     * For example, appending 42 yields a URL ending "user/addConcern?userId=42"; unConcern below
     * takes the same form.
     */
    public static final String addConcernUrl = urlHead + "user/addConcern?userId=";
    public static final String unConcern = urlHead + "user/unConcern?userId=";

    //circles /tie/theme
    public static final String themesUrl = urlHead + "circles/themes";
    public static final String getAllTagsUrl = urlHead + "circles/allTags";
    /**
     * The theme id is appended as the only query value; any further parameters need "&" added by
     * the caller.
     */
    public static final String followOrUnFollowThemeUrl = urlHead + "circles/followOrUnFollowTheme?themeId=";
    public static final String myCollectThemeUrl = urlHead + "circles/myCollectTheme";
    public static final String myCollectContent = urlHead + "circles/myCollectContent";
    public static final String getContentsByThemeUrl = urlHead + "circles/getContentsByTheme";
    public static final String myPetCirclesContentUrl = urlHead + "circles/myPetCirclesContent";
    public static final String deleteContent = urlHead + "circles/deleteContent?themeId=";
    public static final String deleteAnswer = urlHead + "circles/deleteAnswer?contentId=";
    public static final String themeDetailUrl = urlHead + "circles/themeDetail?themeId=";
    public static final String myAnswers = urlHead + "circles/myAnswers";
    public static final String addThemeUrl = urlHead + "circles/addTheme";
    /**
     * The caller appends a session value; recommendUrl for videos uses the same pattern.
     */
    public static final String recommendContentsUrl = urlHead + "circles/recommendContents?session=";
    public static final String getUserPetCirclesContent = urlHead + "circles/getUserPetCirclesContent";
    public static final String circleslikeOrUnLike = urlHead + "circles/likeOrUnLike?contentId=";
    /**
     * These health and tag paths use their own prefixes on the same API base, despite sitting
     * under the circles heading.
     */
    public static final String getHealthListUrl = urlHead + "health/getHealthList";
    public static final String selectHealthClassifyUrl = urlHead + "health/selectHealthClassify";
    public static final String randomTagsUrl = urlHead + "user_tag/randomTags";

    //Pet
    public static final String getPetInfoUrl = urlHead + "pet/getPetById?id=";
    /**
     * Pet log and reminder endpoints share the API base but use the "petLog" and "petRemind"
     * prefixes rather than "pet".
     */
    public static final String getPetListTypeListUrl = urlHead + "petLog/getPetLogTypeList";
    public static final String getPetLogListUrl = urlHead + "petLog/getPetLogList";
    public static final String getPetRemindListUrl = urlHead + "petRemind/getPetRemindListByPetId";
    public static final String addPetUrl = urlHead + "pet/addPet";
    public static final String getPetList = urlHead + "pet/getPetList";
    public static final String deletePetById = urlHead + "pet/deletePetById?id=";

    ///voice question
    public static final String addFinder = urlHead + "finder/addFinder";
    public static final String myFinderContentList = urlHead + "finder/myFinderContentList";
    public static final String addAccusation = urlHead + "";
    /**
     * Hash-route pages for questions and answers; the "_share" variant is a separate route,
     * reached with the same id.
     */
    public static final String topic = urlHead_H5 + "#/topic?id=";
    public static final String answerDetail = urlHead_H5 + "#/answerDetail?id=";
    public static final String answerDetail_share = urlHead_H5 + "#/answerDetail_share?id=";
    public static final String deleteFinder = urlHead + "finder/deleteFinder?id=";
    public static final String finderlikeOrUnLike = urlHead + "finder/likeOrUnLike?id=";
    public static final String getNewFinderContentList = urlHead + "finder/getNewFinderContentList";
    public static final String getIConcernFinderContentListUrl = urlHead + "finder/iConcernFinderContentList";
    public static final String userFinderContentList = urlHead + "finder/userFinderContentList";
    /**
     * Search endpoints take no query suffix, so any keyword must travel in the request body or be
     * appended by the caller with its own "?".
     */
    public static final String selectMainDataByKeyWord = urlHead + "searchMain/selectMainDataByKeyWord";
    public static final String selectHistoryDataByCurrentUserIdUrl = urlHead + "searchHistory/selectHistoryDataByCurrentUserId";

    //app
    public static final String getAliOssInfoUrl = urlHead + "safe/getAliOssInfo";
    public static final String healthUrl = urlHead_H5 + "#/health?id=";
    /**
     * The client parameter is fixed to ANDROID; the caller appends its version, for example 5
     * gives "...&version=5".
     */
    public static final String version = urlHead + "version/newest?client=ANDROID&version=";

    //Marry and Reward
    public static final String getMarriedDetailByIdUrl = urlHead + "married/getMarriedDetailById?id=";
    /**
     * Married endpoints under one prefix; the id-taking ones end in "id=" for the caller to
     * complete.
     */
    public static final String getPublicMarriedsUrl = urlHead + "married/getPublicMarrieds";
    public static final String followAndCollectUrl = urlHead + "married/followAndCollect?id=";
    public static final String selectMyCollectionMarriedsUrl = urlHead + "married/selectMyCollectionMarrieds";
    public static final String addMarriedUrl = urlHead + "married/addMarried";
    public static final String marryDetail = urlHead_H5 + "#/marryDetail?id=";
    //salvation
    public static final String getPublicSalvationsUrl = urlHead + "salvation/getPublicSalvations";
    /**
     * The salvation id is appended after "id="; the matching detail page is aidingPetDetail on the
     * web base.
     */
    public static final String clickSalvationCollect = urlHead + "salvation/clickSalvationCollect?id=";
    public static final String selectMyCollectionSalvationsUrl = urlHead + "salvation/selectMyCollectionSalvations";
    public static final String aidingPetDetail = urlHead_H5 + "#/aidingPetDetail?id=";
    public static final String addSalvation = urlHead + "salvation/addSalvation";
    public static final String getSalvationInfoByIdUrl = urlHead + "/salvation/getSalvationInfoById?id=";

    /**
     * Pet photo update sits outside the pet heading but uses the same "pet/" prefix on the API
     * base.
     */
    public static final String updatePetPhotos = urlHead + "pet/updatePetPhotos";
    public static final String themesInfoUrl = urlHead_H5 + "#/articleDetails?id=";
    //vedio
    public static final String allClassify = urlHead + "video/allClassify";
    /**
     * Pet log and reminder creation endpoints, grouped here although their paths are not under
     * "video/".
     */
    public static final String addPetLogUrl = urlHead + "petLog/addPetLog";
    public static final String addPetRemindUrl = urlHead + "petRemind/addPetRemind";
    public static final String addcomment = urlHead + "video/addComment";
    public static final String getUserVideosList = urlHead + "video/getUserVideosList";
    public static final String getAllClassify = urlHead + "video/allClassify";
    public static final String updateVideo = urlHead + "video/updateVideo";
    public static final String commentList = urlHead + "video/commentList";
    public static final String likeOrUnLikeComment = urlHead + "video/likeOrUnLikeComment";
    public static final String replyComment = urlHead + "video/replyComment";
    /**
     * Takes a video id after "videoId="; the like, delete and detail endpoints below take the same
     * parameter.
     */
    public static final String videoCount = urlHead + "video/videoCount?videoId=";
    public static final String video_share = urlHead_H5 + "#/video_share?id=";
    public static final String likeOrUnLike = urlHead + "video/likeOrUnLike?videoId=";
    public static final String deleteVideo = urlHead + "video/deleteVideo?videoId=";
    public static final String myVideoListUrl = urlHead + "video/myVideoList";
    public static final String publisVideoUrl = urlHead + "video/publishVideo";
    public static final String recommendUrl = urlHead + "video/recommend?session=";
    public static final String videoDetail = urlHead + "video/videoDetail?videoId=";
    public static final String videoList = urlHead + "video/videoList";
    /**
     * Uses "id=" rather than "videoId=", so the parameter name differs from the other video
     * endpoints.
     */
    public static final String clickVideoCollect = urlHead + "video/clickVideoCollect?id=";


    /**
     * The caller appends a location value to select which adverts are returned.
     */
    public static final String getAdvertListUrl = urlHead + "advert/advertList?location=";
    public static final String promotionLog = urlHead + "app_log/promotionLog";

    //decoration
    public static final String getDecorationUrl = urlHead + "decoration/myDecoration";
    public static final String getAllClassifyUrl = urlHead + "decoration/getAllClassify";
    public static final String getDecorationByClassifyUrl = urlHead + "decoration/getDecorationByClassify";
    public static final String getRecommendDecorationUrl = urlHead + "decoration/getRecommendDecoration";
    /**
     * The caller appends the decoration id; buyDecorationUrl takes the same parameter.
     */
    public static final String setDecorationUrl = urlHead + "decoration/setDecoration?decorationId=";
    public static final String buyDecorationUrl = urlHead + "decoration/buyDecoration?decorationId=";

    //message
    public static final String getFindLikeMessageUrl = urlHead + "message/myLikeMessage";
    /**
     * Message list endpoints with no query suffix on the API base.
     */
    public static final String myAtMessage = urlHead + "message/myAtMessage";
    public static final String mySysMessage = urlHead + "message/mySysMessage";

    //points task
    public static final String dailyTaskUrl = urlHead + "points_task/dailyTask";
    /**
     * Points task endpoints; only sign-in has no "Url" suffix on its name.
     */
    public static final String signln = urlHead + "points_task/signIn";
    public static final String newcomerTaskUrl = urlHead + "points_task/newcomerTask";
    public static final String additionalTaskUrl = urlHead + "points_task/additionalTask";


    //charge
    public static final String ali = urlHead + "donate/ali/trade";
    /**
     * Payment trade endpoints share the "donate/" prefix and differ only in the channel segment.
     */
    public static final String we_chat = urlHead + "donate/we_chat/trade";

}
