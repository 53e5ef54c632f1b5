package com.proxy.pgg.communicaiton;

/**
 * The server's endpoints. The server's address is the system property "pgg.api.host"
 * (default http://localhost:8080), so every run points it at a server of its choice; each endpoint is
 * a path named after its type under the API version.
 */
public class ApiURL {

    public enum Type {
        Login,
        SetPassword,
        SetAccount,
        GetUserPoint,
        SetUserPoint,
        GetCurrentInfo,
        GetPageInfo,
        GetIntro,
        GetTeamNews,
        GetSystemNews,
        GetPayPage,
        SaveToken,
        GetFreeTicketCourtLists,
        SetUserProfile,
        GetTeamEvent,
        GetCourtByLocation,
        GetWaitingList,
        SetSelected,
        GetScoreCardId,
        GetPromoteUsage,
        GetAreaAllCourtLists,
        SetBlankScoreCard,
        GetWeather,
        SetWaitingForSelected,
        GetScoreCardLists,
        GetPages,
        GetUserProfile,
        GetCurrentScoreCardInfo,
        GetEventInfo,
        PaymentConfirm,
        GetScoreLists,
        GetCourtInfo,
        GetPointRule,
        SetUserScoreCard,
        SetUserScore,
        GetScoreCardDetail,
        UploadFile,
        GetJobTitle,
        GetSelected,
        GetCourtArea,
        getRTMatchInfo,
        getGroupRTMatchInfo,
        getEndMatchInfo,
        GetInputMode,
        SetInputMode,
        GetInputingScore,
        CheckInputAuth,
        DeleteScoreCard,
        GetPersonalMessage,
        getHandicapMonthlyList,
        getUserHandicapMonthlyList,
        getTeamMonthlyEvent,
        getJoinTeam,
        SetGame,
        setHoles,
        BuyPoint,
        GetGameResult,
        getPointHistory,
        SetSimpleScoreCard,
        GetPlayerInfo,
        GetHoleInfoList,
        GetFarewayInfo,
        GetProductAuth,
        GetTeamHandicapList,
        GetPlayerScoreDetail,
        GetMCList,
        SetSMSFriendInvitation,
        GetMatchList,
        GetFareWayPicture,
        getCourtHandicapList,
        PublishScore,
        GetPinCode,
        VerifyPinCode,
        VerifyPWPinCode,
        UploadPicture,
        VipCheck,
        GetCalendarList,
        CreateRoom,
        ApiMenus,
        UpdateUserData,
        CheckToken
    }

    private static final String API_VERSION = "1.5";

    private static String url(Type type) {
        return getHost() + "/" + API_VERSION + "/" + type;
    }

    /** The server's address (scheme, host and port); its web pages, such as the payment pages, are under it too. */
    public static String getHost() {
        return System.getProperty("pgg.api.host", "http://localhost:8080");
    }

    public static String getLogin() {
        return url(Type.Login);
    }

    public static String getSetPassword() {
        return url(Type.SetPassword);
    }

    public static String getSetAccount() {
        return url(Type.SetAccount);
    }

    public static String getGetUserPoint() {
        return url(Type.GetUserPoint);
    }

    public static String getSetUserPoint() {
        return url(Type.SetUserPoint);
    }

    public static String getGetCurrentInfo() {
        return url(Type.GetCurrentInfo);
    }

    public static String getGetPageInfo() {
        return url(Type.GetPageInfo);
    }

    public static String getGetIntro() {
        return url(Type.GetIntro);
    }

    public static String getGetTeamNews() {
        return url(Type.GetTeamNews);
    }

    public static String getGetSystemNews() {
        return url(Type.GetSystemNews);
    }

    public static String getGetPayPage() {
        return url(Type.GetPayPage);
    }

    public static String getSaveToken() {
        return url(Type.SaveToken);
    }

    public static String getGetFreeTicketCourtLists() {
        return url(Type.GetFreeTicketCourtLists);
    }

    public static String getSetUserProfile() {
        return url(Type.SetUserProfile);
    }

    public static String getGetTeamEvent() {
        return url(Type.GetTeamEvent);
    }

    public static String getGetCourtByLocation() {
        return url(Type.GetCourtByLocation);
    }

    public static String getGetWaitingList() {
        return url(Type.GetWaitingList);
    }

    public static String getSetSelected() {
        return url(Type.SetSelected);
    }

    public static String getGetScoreCardId() {
        return url(Type.GetScoreCardId);
    }

    public static String getGetPromoteUsage() {
        return url(Type.GetPromoteUsage);
    }

    public static String getGetAreaAllCourtLists() {
        return url(Type.GetAreaAllCourtLists);
    }

    public static String getSetBlankScoreCard() {
        return url(Type.SetBlankScoreCard);
    }

    public static String getGetWeather() {
        return url(Type.GetWeather);
    }

    public static String getSetWaitingForSelected() {
        return url(Type.SetWaitingForSelected);
    }

    public static String getGetScoreCardLists() {
        return url(Type.GetScoreCardLists);
    }

    public static String getGetPages() {
        return url(Type.GetPages);
    }

    public static String getGetUserProfile() {
        return url(Type.GetUserProfile);
    }

    public static String getGetCurrentScoreCardInfo() {
        return url(Type.GetCurrentScoreCardInfo);
    }

    public static String getGetEventInfo() {
        return url(Type.GetEventInfo);
    }

    public static String getPaymentConfirm() {
        return url(Type.PaymentConfirm);
    }

    public static String getGetScoreLists() {
        return url(Type.GetScoreLists);
    }

    public static String getGetCourtInfo() {
        return url(Type.GetCourtInfo);
    }

    public static String getGetPointRule() {
        return url(Type.GetPointRule);
    }

    public static String getSetUserScoreCard() {
        return url(Type.SetUserScoreCard);
    }

    public static String getSetUserScore() {
        return url(Type.SetUserScore);
    }

    public static String getGetScoreCardDetail() {
        return url(Type.GetScoreCardDetail);
    }

    public static String getUploadFile() {
        return url(Type.UploadFile);
    }

    public static String getGetJobTitle() {
        return url(Type.GetJobTitle);
    }

    public static String getGetSelected() {
        return url(Type.GetSelected);
    }

    public static String getCourtArea() {
        return url(Type.GetCourtArea);
    }

    public static String getGetRTMatchInfo() {
        return url(Type.getRTMatchInfo);
    }

    public static String getGetGroupRTMatchInfo() {
        return url(Type.getGroupRTMatchInfo);
    }

    public static String getGetEndMatchInfo() {
        return url(Type.getEndMatchInfo);
    }

    public static String getGetInputMode() {
        return url(Type.GetInputMode);
    }

    public static String getSetInputMode() {
        return url(Type.SetInputMode);
    }

    public static String getGetInputingScore() {
        return url(Type.GetInputingScore);
    }

    public static String getCheckInputAuth() {
        return url(Type.CheckInputAuth);
    }

    public static String getDeleteScoreCard() {
        return url(Type.DeleteScoreCard);
    }

    public static String getGetPersonalMessage() {
        return url(Type.GetPersonalMessage);
    }

    public static String getHandicapMonthlyList() {
        return url(Type.getHandicapMonthlyList);
    }

    public static String getUserHandicapMonthlyList() {
        return url(Type.getUserHandicapMonthlyList);
    }

    public static String getTeamMonthlyEvent() {
        return url(Type.getTeamMonthlyEvent);
    }

    public static String getJoinTeam() {
        return url(Type.getJoinTeam);
    }

    public static String getSetGame() {
        return url(Type.SetGame);
    }

    public static String getSetHoles() {
        return url(Type.setHoles);
    }

    public static String getBuyPoint() {
        return url(Type.BuyPoint);
    }

    public static String getGameResult() {
        return url(Type.GetGameResult);
    }

    public static String getPointHistory() {
        return url(Type.getPointHistory);
    }

    public static String setSimpleScoreCard() {
        return url(Type.SetSimpleScoreCard);
    }

    public static String getPlayerInfo() {
        return url(Type.GetPlayerInfo);
    }

    public static String getHoleInfoList() {
        return url(Type.GetHoleInfoList);
    }

    public static String getFarewayInfo() {
        return url(Type.GetFarewayInfo);
    }

    public static String getProductAuth() {
        return url(Type.GetProductAuth);
    }

    public static String getTeamHandicapList() {
        return url(Type.GetTeamHandicapList);
    }

    public static String getPlayerScoreDetail() {
        return url(Type.GetPlayerScoreDetail);
    }

    public static String getMCList() {
        return url(Type.GetMCList);
    }

    public static String getSetSMSFriendInvitation() {
        return url(Type.SetSMSFriendInvitation);
    }

    public static String getMatchList() {
        return url(Type.GetMatchList);
    }

    public static String getFareWayPicture() {
        return url(Type.GetFareWayPicture);
    }

    public static String getCourtHandicapList() {
        return url(Type.getCourtHandicapList);
    }

    public static String getPublishScore() {
        return url(Type.PublishScore);
    }

    public static String getGetPinCode() {
        return url(Type.GetPinCode);
    }

    public static String getUserVerify() {
        return url(Type.VerifyPinCode);
    }

    public static String getPWVerifyPinCode() {
        return url(Type.VerifyPWPinCode);
    }

    public static String getUploadPicture() {
        return url(Type.UploadPicture);
    }

    public static String getVipCheck() {
        return url(Type.VipCheck);
    }

    public static String getCalendarList() {
        return url(Type.GetCalendarList);
    }

    public static String getCreateRoom() {
        return url(Type.CreateRoom);
    }

    public static String getApiMenus() {
        return url(Type.ApiMenus);
    }

    public static String getUpdateRegisterData() {
        return url(Type.UpdateUserData);
    }

    public static String checkToken() {
        return url(Type.CheckToken);
    }
}
