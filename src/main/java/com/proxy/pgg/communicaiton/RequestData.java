/*
 * Builds the request for one API call: the query or form parameters it carries and where it is
 * sent. A caller sets optional string values on the nested Builder, and build() passes that
 * Builder to the private constructor. The constructor turns each non-null value into a key/value
 * pair in a fixed order. It copies a few values (url, type, callback, account, password, area,
 * file, scoreCardId, pict) into fields so other code can read them back. After construction, other
 * code can still attach a tag, a File photo and the response text through setters, so a
 * RequestData is not immutable.
 */
package com.proxy.pgg.communicaiton;

import com.proxy.pgg.util.LogUtil;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RequestData {

	/**
	 * Log tag used by debugParameters; it is the simple class name, "RequestData".
	 */
	public static final String TAG = RequestData.class.getSimpleName();

	/**
	 * Wire key names for the parameter list. Several constants share a string, so two builder
	 * values can end up under the same key.
	 */
	private static final String PARAMS_ADDRESS = "address";
	private static final String PARAMS_ALIVE = "alive";
	/**
	 * Holds "ac", the same string as the public PARAMS_AC; the constructor uses only this
	 * constant, for the account value.
	 */
	private static final String PARAMS_ACC = "ac";
	private static final String PARAMS_ACCOUNT_LIST = "acList";
	private static final String PARAMS_AUTHTOKEN = "authtoken";
	/**
	 * Public, unlike most keys, so other classes can look up the picture entry by name.
	 */
	public static final String PARAMS_PICT = "pict";
	private static final String PARAMS_DEVICE = "device";
	private static final String PARAMS_DEVICEID = "deviceid";
	private static final String PARAMS_JOB = "job";
	private static final String PARAMS_EVENT_ID = "eventId";
	private static final String PARAMS_EMAIL = "email";
	private static final String PARAMS_BIRTHDAY = "birthday";
	private static final String PARAMS_ID_KEY = "idkey";
	private static final String PARAMS_KEY = "key";
	private static final String PARAMS_BRAND = "brand";
	private static final String PARAMS_LATITUDE = "lat";
	private static final String PARAMS_LONGITUDE = "long";
	private static final String PARAMS_NAME = "name";
	private static final String PARAMS_OS = "os";
	private static final String PARAMS_OS_VERSION = "osVersion";
	/**
	 * Public, so other classes can find the pwd entry by name; debugParameters masks its value.
	 */
	public static final String PARAMS_PWD = "pwd";
	private static final String PARAMS_NEW_PWD = "newPwd";
	/**
	 * Holds the key for the Builder's passwordNew value, which is separate from newPassword (sent
	 * as "newPwd") and password (sent as "pwd").
	 */
	private static final String PARAMS_PASSWORD = "password";
	private static final String PARAMS_PHONE = "phone";
	private static final String PARAMS_PHOTO = "photo";
	private static final String PARAMS_AREA = "area";
	private static final String PARAMS_COURT_ID = "courtId";
	private static final String PARAMS_TIMESTAMP = "timestamp";
	private static final String PARAMS_SYSTEM_TIMESTAMP = "systemTimestamp";
	private static final String PARAMS_TEAM_TIMESTAMP = "teamTimestamp";
	private static final String PARAMS_PIN_CODE = "pinCode";
	/**
	 * Same "type" string as PARAMS_DELETE_SCORECARD_TYPE. If both paymentType and deleteType are
	 * set, the list holds two "type" entries, payment first.
	 */
	private static final String PARAMS_PAYMENT_TYPE = "type";
	private static final String PARAMS_TOKEN = "token";
	private static final String PARAMS_SCORE_CARD_ID = "scoreCardId";
	private static final String PARAMS_ORDER_NUMBER = "orderNumber";
	private static final String PARAMS_SC_QUERY_MODIFY_TIME = "scQueryModifyTime";
	private static final String PARAMS_DATA = "data";
	private static final String PARAMS_LAST_QUERY_DATETIME = "lastQueryDatetime";
	private static final String PARAMS_UID = "uid";
	private static final String PARAMS_INPUT_MODE = "inputMode";
	private static final String PARAMS_TITLE = "title";
	private static final String PARAMS_STATUS_ID = "statusId";
	private static final String PARAMS_DELETE_SCORECARD_TYPE = "type";
	private static final String PARAMS_ORDERBYTOTAL = "orderByTotal";
	private static final String PARAMS_LIMIT = "limit";
	private static final String PARAMS_OFFSET = "offset";
	/**
	 * Same "timestamp" string as PARAMS_TIMESTAMP. Setting both timestamp and personalTimestamp
	 * gives two "timestamp" entries.
	 */
	private static final String PARAMS_PERSONAL_TIMESTAMP = "timestamp";
	private static final String PARAMS_RANGEID = "rangeId";
	private static final String PARAMS_TEAM_ID = "teamId";
	private static final String PARAMS_YEAR = "year";
	private static final String PARAMS_MONTH = "month";
	private static final String PARAMS_FILTER = "filter";
	private static final String PARAMS_INITIAL_HOLE = "initialHole";
	private static final String PARAMS_SECONDARY_HOLE = "secondaryHole";
	private static final String PARAMS_APP_VERSION = "appVersion";
	private static final String PARAMS_FRIEND_AC = "friendAc";
	private static final String PARAMS_SERVICE_ID = "serviceId";
	private static final String PARAMS_COURT_EXCHANGE_ID = "courtExchangeId";
	private static final String PARAMS_HOLE_ID = "holeId";
	/**
	 * The Builder's pin value goes out as "pin", while its pinCode value uses PARAMS_PIN_CODE
	 * ("pinCode"). They are two different keys.
	 */
	private static final String PARAMS_PIN_CODE_NEW = "pin";
	private static final String PARAMS_PAYEASY_ID = "payeasy_id";
	private static final String PARAMS_STATUS = "status";
	private static final String PARAMS_DATE = "date";
	private static final String PARAMS_NICKNAME = "nickname";
	private static final String PARAMS_GENDER = "gender";

	private static final String PARAMS_POINT = "point";

	/**
	 * Same string as PARAMS_ACC. The constructor never reads it.
	 */
	public static final String PARAMS_AC = "ac";

	/**
	 * Taken as-is from the Builder and returned by getCallback. It may be null if the caller
	 * passed null.
	 */
	private RequestCallback callback;
	/**
	 * Null when the Builder was made with an explicit URL rather than an ApiURL.Type.
	 */
	private ApiURL.Type type;
	/**
	 * Either the caller's URL or the one looked up from the type. It stays null for a type the
	 * Builder's switch does not map.
	 */
	private String url;
	private String account;
	private String password;
	/**
	 * Not set by the Builder. It stays null until setPhoto is called, and it is separate from the
	 * "photo" string parameter.
	 */
	private File photo = null;
	/**
	 * Filled once in the constructor. Entries come in the constructor's order, not the order the
	 * setters were called. Each build() makes its own list.
	 */
	private ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
	private String area;
	private String file;
	private String scoreCardId;

	/**
	 * Empty until setResultContent; presumably the response body is stored here after the request
	 * runs.
	 */
	private String resultContent;
	/**
	 * Opaque caller data carried with the request. Nothing in this class reads it.
	 */
	private Object tag;
	private String phone;
	private String passwordNew;
	private String pict;

	/**
	 * Copies the values that have getters, then appends one NameValuePair per non-null Builder
	 * value. Null means "omit", so an empty string is still sent. Example: account("a"),
	 * timestamp("t") and password("p"), called in that order, give [ac=a, pwd=p, timestamp=t]
	 * because the checks run account, then password, then timestamp.
	 */
	private RequestData(Builder builder) {
		this.url = builder.url;
		this.type = builder.type;
		this.callback = builder.callback;
		this.account = builder.account;
		this.password = builder.password;
		this.area = builder.area;
		this.file = builder.file;
		this.scoreCardId = builder.scoreCardId;
		this.pict = builder.pict;

		// uid is checked first, so when present it is always the first entry.
		if (builder.uid != null) {
			parameters.add(new BasicNameValuePair(PARAMS_UID, builder.uid));
		}
		if (builder.phone != null) {
			parameters.add(new BasicNameValuePair(PARAMS_PHONE, builder.phone));
		}
		// passwordNew goes under "password", not "newPwd". See the newPassword check below.
		if (builder.passwordNew != null) {
			parameters.add(new BasicNameValuePair(PARAMS_PASSWORD,
					builder.passwordNew));
		}
		if (builder.authToken != null) {
			parameters.add(new BasicNameValuePair(PARAMS_AUTHTOKEN,
					builder.authToken));
		}
		if (builder.idkey != null) {
			parameters
					.add(new BasicNameValuePair(PARAMS_ID_KEY, builder.idkey));
		}
		if (builder.pin != null) {
			parameters.add(new BasicNameValuePair(PARAMS_PIN_CODE_NEW, builder.pin));
		}
		if (builder.deviceID != null) {
			parameters.add(new BasicNameValuePair(PARAMS_DEVICEID,
					builder.deviceID));
		}
		if (builder.key != null) {
			parameters.add(new BasicNameValuePair(PARAMS_KEY, builder.key));
		}
		// account and password are also kept as fields, so getAccount/getPassword return them as
		// well as sending them in the list.
		if (builder.account != null) {
			parameters.add(new BasicNameValuePair(PARAMS_ACC, builder.account));
		}
		if (builder.password != null) {
			parameters.add(new BasicNameValuePair(PARAMS_PWD, builder.password));
		}
		if (builder.newPassword != null) {
			parameters.add(new BasicNameValuePair(PARAMS_NEW_PWD,
					builder.newPassword));
		}
		if (builder.photo != null) {
			parameters.add(new BasicNameValuePair(PARAMS_PHOTO, builder.photo));
		}
		// First possible "timestamp" entry. personalTimestamp may add a second one later.
		if (builder.timestamp != null) {
			parameters.add(new BasicNameValuePair(PARAMS_TIMESTAMP,
					builder.timestamp));
		}
		if (builder.area != null) {
			parameters.add(new BasicNameValuePair(PARAMS_AREA, builder.area));
		}
		// The enum constant's name() is sent under a literal "page" key that has no constant. For
		// example, a constant named Home would be sent as page=Home.
		if (builder.page != null) {
			parameters
					.add(new BasicNameValuePair("page", builder.page.name()));
		}
		if (builder.operatingSystem != null) {
			parameters.add(new BasicNameValuePair(PARAMS_OS,
					builder.operatingSystem));
		}
		if (builder.osVersion != null) {
			parameters.add(new BasicNameValuePair(PARAMS_OS_VERSION,
					builder.osVersion));
		}
		if (builder.device != null) {
			parameters.add(new BasicNameValuePair(PARAMS_DEVICE,
					builder.device));
		}
		if (builder.brand != null) {
			parameters.add(new BasicNameValuePair(PARAMS_BRAND, builder.brand));
		}
		if (builder.token != null) {
			parameters.add(new BasicNameValuePair(PARAMS_TOKEN, builder.token));
		}
		if (builder.systemTimestamp != null) {
			parameters.add(new BasicNameValuePair(PARAMS_SYSTEM_TIMESTAMP,
					builder.systemTimestamp));
		}
		if (builder.teamTimestamp != null) {
			parameters.add(new BasicNameValuePair(PARAMS_TEAM_TIMESTAMP,
					builder.teamTimestamp));
		}
		if (builder.courtId != null) {
			parameters.add(new BasicNameValuePair(PARAMS_COURT_ID,
					builder.courtId));
		}
		if (builder.name != null) {
			parameters.add(new BasicNameValuePair(PARAMS_NAME, builder.name));
		}
		if (builder.address != null) {
			parameters.add(new BasicNameValuePair(PARAMS_ADDRESS,
					builder.address));
		}
		if (builder.latitude != null) {
			parameters.add(new BasicNameValuePair(PARAMS_LATITUDE,
					builder.latitude));
		}
		if (builder.longitude != null) {
			parameters.add(new BasicNameValuePair(PARAMS_LONGITUDE,
					builder.longitude));
		}
		if (builder.scoreCardId != null) {
			parameters.add(new BasicNameValuePair(PARAMS_SCORE_CARD_ID,
					builder.scoreCardId));
		}
		if (builder.acList != null) {
			parameters.add(new BasicNameValuePair(PARAMS_ACCOUNT_LIST,
					builder.acList));
		}
		if (builder.data != null) {
			parameters.add(new BasicNameValuePair(PARAMS_DATA, builder.data));
		}
		// Set through Builder.type(String). Unrelated to the ApiURL.Type that chose the URL.
		if (builder.paymentType != null) {
			parameters.add(new BasicNameValuePair(PARAMS_PAYMENT_TYPE,
					builder.paymentType));
		}
		if (builder.eventId != null) {
			parameters.add(new BasicNameValuePair(PARAMS_EVENT_ID,
					builder.eventId));
		}
		if (builder.email != null) {
			parameters.add(new BasicNameValuePair(PARAMS_EMAIL, builder.email));
		}
		if (builder.birthday != null) {
			parameters.add(new BasicNameValuePair(PARAMS_BIRTHDAY,
					builder.birthday));
		}
		if (builder.job != null) {
			parameters.add(new BasicNameValuePair(PARAMS_JOB, builder.job));
		}
		if (builder.title != null) {
			parameters.add(new BasicNameValuePair(PARAMS_TITLE, builder.title));
		}
		if (builder.orderNumber != null) {
			parameters.add(new BasicNameValuePair(PARAMS_ORDER_NUMBER,
					builder.orderNumber));
		}
		if (builder.scQueryModifyTime != null) {
			parameters.add(new BasicNameValuePair(PARAMS_SC_QUERY_MODIFY_TIME,
					builder.scQueryModifyTime));
		}
		if (builder.lastQueryDatetime != null) {
			parameters.add(new BasicNameValuePair(PARAMS_LAST_QUERY_DATETIME,
					builder.lastQueryDatetime));
		}
		if (builder.inputMode != null) {
			parameters.add(new BasicNameValuePair(PARAMS_INPUT_MODE,
					builder.inputMode));
		}
		if (builder.statusId != null) {
			parameters.add(new BasicNameValuePair(PARAMS_STATUS_ID,
					builder.statusId));
		}
		if (builder.alive != null) {
			parameters.add(new BasicNameValuePair(PARAMS_ALIVE, builder.alive));
		}
		// Shares the "type" key with paymentType. Both are added if both are set.
		if (builder.deleteType != null) {
			parameters.add(new BasicNameValuePair(PARAMS_DELETE_SCORECARD_TYPE,
					builder.deleteType));
		}
		if (builder.orderByTotal != null) {
			parameters.add(new BasicNameValuePair(PARAMS_ORDERBYTOTAL,
					builder.orderByTotal));
		}
		if (builder.limit != null) {
			parameters.add(new BasicNameValuePair(PARAMS_LIMIT, builder.limit));
		}
		if (builder.offset != null) {
			parameters
					.add(new BasicNameValuePair(PARAMS_OFFSET, builder.offset));
		}
		// Shares the "timestamp" key with the earlier timestamp check.
		if (builder.personalTimestamp != null) {
			parameters.add(new BasicNameValuePair(PARAMS_PERSONAL_TIMESTAMP,
					builder.personalTimestamp));
		}
		if (builder.rangeId != null) {
			parameters.add(new BasicNameValuePair(PARAMS_RANGEID,
					builder.rangeId));
		}

		if (builder.year != null) {
			parameters.add(new BasicNameValuePair(PARAMS_YEAR, builder.year));
		}
		if (builder.month != null) {
			parameters.add(new BasicNameValuePair(PARAMS_MONTH, builder.month));
		}
		if (builder.teamId != null) {
			parameters
					.add(new BasicNameValuePair(PARAMS_TEAM_ID, builder.teamId));
		}
		if (builder.filter != null) {
			parameters.add(new BasicNameValuePair(PARAMS_FILTER,
					builder.filter));
		}
		if (builder.initialHole != null) {
			parameters.add(new BasicNameValuePair(PARAMS_INITIAL_HOLE,
					builder.initialHole));
		}
		if (builder.secondaryHole != null) {
			parameters.add(new BasicNameValuePair(PARAMS_SECONDARY_HOLE,
					builder.secondaryHole));
		}
		if (builder.appVersion != null) {
			parameters.add(new BasicNameValuePair(PARAMS_APP_VERSION,
					builder.appVersion));
		}
		if (builder.point != null) {
			parameters.add(new BasicNameValuePair(PARAMS_POINT, builder.point));
		}
		if (builder.courtExchangeId != null) {
			parameters.add(new BasicNameValuePair(PARAMS_COURT_EXCHANGE_ID,
					builder.courtExchangeId));
		}
		if (builder.serviceId != null) {
			parameters.add(new BasicNameValuePair(PARAMS_SERVICE_ID,
					builder.serviceId));
		}
		if (builder.friendAc != null) {
			parameters.add(new BasicNameValuePair(PARAMS_FRIEND_AC,
					builder.friendAc));
		}
		if (builder.holeId != null) {
			parameters.add(new BasicNameValuePair(PARAMS_HOLE_ID,
					builder.holeId));
		}
		// Separate from the earlier "pin" entry. A Builder with both pin and pinCode sends both
		// keys.
		if (builder.pinCode != null) {
			parameters.add(new BasicNameValuePair(PARAMS_PIN_CODE,
					builder.pinCode));
		}
		if (builder.payEasyId != null) {
			parameters.add(new BasicNameValuePair(PARAMS_PAYEASY_ID,
					builder.payEasyId));
		}
		if (builder.status != null) {
			parameters.add(new BasicNameValuePair(PARAMS_STATUS,
					builder.status));
		}
		// 上傳 photo
		if (builder.pict != null) {
			// pict is both stored as a field (see getPict) and sent as a parameter.
			parameters.add(new BasicNameValuePair(PARAMS_PICT,
					builder.pict));
		}
		if (builder.date != null) {
			parameters.add(new BasicNameValuePair(PARAMS_DATE,
					builder.date));
		}
		// 設定顯示名稱 && 性別
		if (builder.nickname != null) {
			parameters.add(new BasicNameValuePair(PARAMS_NICKNAME,
					builder.nickname));
		}
		// 設定顯示名稱 && 性別
		if (builder.gender != null) {
			parameters.add(new BasicNameValuePair(PARAMS_GENDER,
					builder.gender));
		}

	}

	/**
	 * Attaches caller data to this request. The last value set replaces any earlier one.
	 */
	public void setTag(Object tag) {
		this.tag = tag;
	}

	public Object getTag() {
		return tag;
	}

	/**
	 * Returns the File set through setPhoto, or null. It is independent of the Builder's photo
	 * string.
	 */
	public File getPhoto() {
		return photo;
	}

	public void setPhoto(File photo) {
		this.photo = photo;
	}

	public String getFile() {
		return file;
	}

	/**
	 * Null until setResultContent has been called.
	 */
	public String getResultContent() {
		return resultContent;
	}

	/**
	 * Stores the response text on the request so it travels with the callback's data.
	 */
	public void setResultContent(String resultContent) {
		this.resultContent = resultContent;
	}

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}

	public String getUrl() {
		return url;
	}

	public RequestCallback getCallback() {
		return callback;
	}

	/**
	 * Returns the live list, not a copy. Adding or removing entries changes what this request
	 * holds.
	 */
	public ArrayList<NameValuePair> getParameters() {
		return parameters;
	}

	/**
	 * Null for requests built from a raw URL.
	 */
	public ApiURL.Type getType() {
		return type;
	}

	public String getScoreCardId() {
		return scoreCardId;
	}

	/**
	 * Logs every parameter at info level through LogUtil, one line per entry, each tagged with the
	 * request type. Entries appear in list order and duplicates are logged separately.
	 */
	public void debugParameters() {
		for (NameValuePair value : parameters) {
			// Masking is decided by key name only: pwd, password, newPwd and authtoken. Any other
			// key's value is logged as-is.
			String shown = value.getValue();
			// keep credentials out of the log
			if (PARAMS_PWD.equals(value.getName()) || PARAMS_PASSWORD.equals(value.getName())
					|| PARAMS_NEW_PWD.equals(value.getName()) || PARAMS_AUTHTOKEN.equals(value.getName())) {
				shown = "***";
			}
			LogUtil.i(TAG, "type:" + type + " ,Key:" + value.getName() + " ,value:" + shown);
		}
	}

	public String getArea() {
		return area;
	}

	/**
	 * The same string that was sent as the "pict" parameter, or null.
	 */
	public String getPict() {
		return pict;
	}

	/**
	 * Collects optional values. Each setter stores one value and returns this so calls can be
	 * chained. Calling a setter again replaces its value, and passing null leaves that key out.
	 * Nothing is validated until the constructor's null checks.
	 */
	public static class Builder {

		/**
		 * All fields start null. Only url, type and callback are set by a constructor; the rest
		 * are set by the setters.
		 */
		private RequestCallback callback;
		private ApiURL.Type type;
		private String url;
		private String account;
		private String password;
		private String newPassword;
		private String photo;
		private String area;
		private TypePage page;
		private String timestamp;
		private String operatingSystem;
		private String osVersion;
		private String device;
		private String brand;
		private String token;
		private String systemTimestamp;
		private String teamTimestamp;
		private String courtId;
		private String name;
		private String address;
		private String longitude;
		private String latitude;
		private String scoreCardId;
		private String acList;
		private String data;
		private String paymentType;
		private String eventId;
		private String email;
		private String birthday;
		private String job;
		private String title;
		private String orderNumber;
		private String scQueryModifyTime;
		private String file;
		private String lastQueryDatetime;
		private String phone;
		private String passwordNew;
		private String deviceID;
		private String authToken;
		private String idkey;
		private String pin;
		private String key;
		private String uid;
		private String inputMode;
		private String statusId;
		private String alive;
		private String deleteType;
		private String orderByTotal;
		private String limit;
		private String offset;
		private String personalTimestamp;
		private String rangeId;
		private String year;
		private String month;
		private String teamId;
		private String filter;
		private String initialHole;
		private String secondaryHole;
		private String appVersion;
		private String point;
		private String courtExchangeId;
		private String serviceId;
		private String friendAc;
		private String holeId;
		private String pinCode;
		private String payEasyId;
		private String status;
		private String pict;
		private String date;
		private String nickname;
		private String gender;

		/**
		 * Sends to an explicit URL. type stays null, so getType returns null and debugParameters
		 * logs "type:null".
		 */
		public Builder(String url, RequestCallback callback) {
			this.url = url;
			this.callback = callback;
		}

		/**
		 * Resolves the URL from the request type through the matching ApiURL accessor. Every
		 * non-null ApiURL.Type value may be passed; a type with no case in the switch leaves url
		 * null.
		 */
		public Builder(ApiURL.Type type, RequestCallback callback) {
			this.type = type;
			// A switch on a null enum throws NullPointerException, so type must not be null here.
			// The callback is assigned only after the switch.
			switch (type) {
			case Login:
				this.url = ApiURL.getLogin();
				break;
			case SetPassword:
				this.url = ApiURL.getSetPassword();
				break;
			case SetAccount:
				this.url = ApiURL.getSetAccount();
				break;
			case GetUserPoint:
				this.url = ApiURL.getGetUserPoint();
				break;
			case SetUserPoint:
				this.url = ApiURL.getSetUserPoint();
				break;
			case GetCurrentInfo:
				this.url = ApiURL.getGetCurrentInfo();
				break;
			case GetPageInfo:
				this.url = ApiURL.getGetPageInfo();
				break;
			case GetIntro:
				this.url = ApiURL.getGetIntro();
				break;
			case GetTeamNews:
				this.url = ApiURL.getGetTeamNews();
				break;
			case GetSystemNews:
				this.url = ApiURL.getGetSystemNews();
				break;
			case GetPayPage:
				this.url = ApiURL.getGetPayPage();
				break;
			case SaveToken:
				this.url = ApiURL.getSaveToken();
				break;
			case GetFreeTicketCourtLists:
				this.url = ApiURL.getGetFreeTicketCourtLists();
				break;
			case SetUserProfile:
				this.url = ApiURL.getSetUserProfile();
				break;
			case GetTeamEvent:
				this.url = ApiURL.getGetTeamEvent();
				break;
			case GetCourtByLocation:
				this.url = ApiURL.getGetCourtByLocation();
				break;
			case GetWaitingList:
				this.url = ApiURL.getGetWaitingList();
				break;
			case SetSelected:
				this.url = ApiURL.getSetSelected();
				break;
			case GetScoreCardId:
				this.url = ApiURL.getGetScoreCardId();
				break;
			case GetPromoteUsage:
				this.url = ApiURL.getGetPromoteUsage();
				break;
			case GetAreaAllCourtLists:
				this.url = ApiURL.getGetAreaAllCourtLists();
				break;
			case SetBlankScoreCard:
				this.url = ApiURL.getSetBlankScoreCard();
				break;
			case GetWeather:
				this.url = ApiURL.getGetWeather();
				break;
			case SetWaitingForSelected:
				this.url = ApiURL.getSetWaitingForSelected();
				break;
			case GetScoreCardLists:
				this.url = ApiURL.getGetScoreCardLists();
				break;
			case GetPages:
				this.url = ApiURL.getGetPages();
				break;
			case GetUserProfile:
				this.url = ApiURL.getGetUserProfile();
				break;
			case GetCurrentScoreCardInfo:
				this.url = ApiURL.getGetCurrentScoreCardInfo();
				break;
			case GetEventInfo:
				this.url = ApiURL.getGetEventInfo();
				break;
			case PaymentConfirm:
				this.url = ApiURL.getPaymentConfirm();
				break;
			case GetScoreLists:
				this.url = ApiURL.getGetScoreLists();
				break;
			case GetCourtInfo:
				this.url = ApiURL.getGetCourtInfo();
				break;
			case GetPointRule:
				this.url = ApiURL.getGetPointRule();
				break;
			case SetUserScoreCard:
				this.url = ApiURL.getSetUserScoreCard();
				break;
			case SetUserScore:
				this.url = ApiURL.getSetUserScore();
				break;
			case GetScoreCardDetail:
				this.url = ApiURL.getGetScoreCardDetail();
				break;
			case UploadFile:
				this.url = ApiURL.getUploadFile();
				break;
			case GetJobTitle:
				this.url = ApiURL.getGetJobTitle();
				break;
			case GetSelected:
				this.url = ApiURL.getGetSelected();
				break;
			case GetCourtArea:
				this.url = ApiURL.getCourtArea();
				break;
			case getRTMatchInfo:
				this.url = ApiURL.getGetRTMatchInfo();
				break;
			case getGroupRTMatchInfo:
				this.url = ApiURL.getGetGroupRTMatchInfo();
				break;
			case getEndMatchInfo:
				this.url = ApiURL.getGetEndMatchInfo();
				break;
			case GetInputMode:
				this.url = ApiURL.getGetInputMode();
				break;
			case SetInputMode:
				this.url = ApiURL.getSetInputMode();
				break;
			case GetInputingScore:
				this.url = ApiURL.getGetInputingScore();
				break;
			case CheckInputAuth:
				this.url = ApiURL.getCheckInputAuth();
				break;
			case DeleteScoreCard:
				this.url = ApiURL.getDeleteScoreCard();
				break;
			case GetPersonalMessage:
				this.url = ApiURL.getGetPersonalMessage();
				break;
			case getHandicapMonthlyList:
				this.url = ApiURL.getHandicapMonthlyList();
				break;
			case getUserHandicapMonthlyList:
				this.url = ApiURL.getUserHandicapMonthlyList();
				break;
			case getTeamMonthlyEvent:
				this.url = ApiURL.getTeamMonthlyEvent();
				break;
			case getJoinTeam:
				this.url = ApiURL.getJoinTeam();
				break;
			case SetGame:
				this.url = ApiURL.getSetGame();
				break;
			case setHoles:
				this.url = ApiURL.getSetHoles();
				break;
			case BuyPoint:
				this.url = ApiURL.getBuyPoint();
				break;
			case GetGameResult:
				this.url = ApiURL.getGameResult();
				break;
			case getPointHistory:
				this.url = ApiURL.getPointHistory();
				break;
			case SetSimpleScoreCard:
				this.url = ApiURL.setSimpleScoreCard();
				break;
			case GetPlayerInfo:
				this.url = ApiURL.getPlayerInfo();
				break;
			case GetHoleInfoList:
				this.url = ApiURL.getHoleInfoList();
				break;
			case GetFarewayInfo:
				this.url = ApiURL.getFarewayInfo();
				break;
			case GetProductAuth:
				this.url = ApiURL.getProductAuth();
				break;
			case GetTeamHandicapList:
				this.url = ApiURL.getTeamHandicapList();
				break;
			case GetPlayerScoreDetail:
				this.url = ApiURL.getPlayerScoreDetail();
				break;
			case GetMCList:
				this.url = ApiURL.getMCList();
				break;
			case SetSMSFriendInvitation:
				this.url = ApiURL.getSetSMSFriendInvitation();
				break;
			case GetMatchList:
				this.url = ApiURL.getMatchList();
				break;
			case GetFareWayPicture:
				this.url = ApiURL.getFareWayPicture();
				break;
			case getCourtHandicapList:
				this.url = ApiURL.getCourtHandicapList();
				break;
			case PublishScore:
				this.url = ApiURL.getPublishScore();
				break;
			case GetPinCode:
				this.url = ApiURL.getGetPinCode();
				break;
			case VerifyPinCode:
				this.url = ApiURL.getUserVerify();
				break;
			case VerifyPWPinCode:
				this.url = ApiURL.getPWVerifyPinCode();
				break;
			case UploadPicture:
				this.url = ApiURL.getUploadPicture();
				break;
			case VipCheck:
				this.url = ApiURL.getVipCheck();
				break;
			case GetCalendarList:
				this.url = ApiURL.getCalendarList();
				break;
			case CreateRoom:
				this.url = ApiURL.getCreateRoom();
				break;
			case ApiMenus:
				this.url = ApiURL.getApiMenus();
				break;
			case UpdateUserData:
				this.url = ApiURL.getUpdateRegisterData();
				break;
			// No break, so it falls into default, which only breaks. The URL set here is kept.
			case CheckToken:
				this.url = ApiURL.checkToken();
			default:
				break;
			}
			this.callback = callback;
		}

		/**
		 * Stored in the Builder's phone field and sent under "phone". RequestData's own phone
		 * field is not filled from it.
		 */
		public Builder phone(String phone) {
			this.phone = phone;
			return this;
		}

		/**
		 * Sent under the "password" key, not "newPwd".
		 */
		public Builder passwordNew(String passwordNew) {
			this.passwordNew = passwordNew;
			return this;
		}

		public Builder deviceID(String deviceID) {
			this.deviceID = deviceID;
			return this;
		}

		public Builder authToken(String authToken) {
			this.authToken = authToken;
			return this;
		}

		public Builder idkey(String idkey) {
			this.idkey = idkey;
			return this;
		}

		/**
		 * Sent as "pin". pinCode(String) uses the separate "pinCode" key.
		 */
		public Builder pin(String pin) {
			this.pin = pin;
			return this;
		}

		public Builder key(String key) {
			this.key = key;
			return this;
		}

		public Builder brand(String brand) {
			this.brand = brand;
			return this;
		}

		public Builder device(String device) {
			this.device = device;
			return this;
		}

		public Builder osVersion(String osVersion) {
			this.osVersion = osVersion;
			return this;
		}

		public Builder operatingSystem(String operatingSystem) {
			this.operatingSystem = operatingSystem;
			return this;
		}

		/**
		 * Also copied into RequestData for getAccount, besides being sent as "ac".
		 */
		public Builder account(String account) {
			this.account = account;
			return this;
		}

		public Builder password(String password) {
			this.password = password;
			return this;
		}

		/**
		 * Sent as "newPwd", unlike passwordNew(String), which uses "password".
		 */
		public Builder newPassword(String newPassword) {
			this.newPassword = newPassword;
			return this;
		}

		/**
		 * A string value sent as the "photo" parameter. It does not set the File returned by
		 * getPhoto.
		 */
		public Builder photo(String photo) {
			this.photo = photo;
			return this;
		}

		public Builder timestamp(String timestamp) {
			this.timestamp = timestamp;
			return this;
		}

		public Builder area(String area) {
			this.area = area;
			return this;
		}

		/**
		 * The enum is sent by its name() under the "page" key.
		 */
		public Builder page(TypePage page) {
			this.page = page;
			return this;
		}

		/**
		 * Can be called more than once. Each call snapshots the Builder's current values into a
		 * new RequestData with its own parameter list.
		 */
		public RequestData build() {
			return new RequestData(this);
		}

		public Builder systemTimestamp(String systemTimestamp) {
			this.systemTimestamp = systemTimestamp;
			return this;
		}

		public Builder teamTimestamp(String teamTimestamp) {
			this.teamTimestamp = teamTimestamp;
			return this;
		}

		/**
		 * Writes the same field as personalTimestamp(String). Whichever of the two is called last
		 * wins.
		 */
		public Builder personalTimeStamp(String personalTimeStamp) {
			this.personalTimestamp = personalTimeStamp;
			return this;
		}

		public Builder courtId(String courtId) {
			this.courtId = courtId;
			return this;
		}

		public Builder name(String name) {
			this.name = name;
			return this;
		}

		public Builder address(String address) {
			this.address = address;
			return this;
		}

		public Builder longitude(String longitude) {
			this.longitude = longitude;
			return this;
		}

		public Builder latitude(String latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder scoreCardId(String scoreCardId) {
			this.scoreCardId = scoreCardId;
			return this;
		}

		public Builder acList(String acList) {
			this.acList = acList;
			return this;
		}

		public Builder data(String data) {
			this.data = data;
			return this;
		}

		/**
		 * Sets the payment "type" parameter, not the request's ApiURL.Type, which is fixed by the
		 * constructor.
		 */
		public Builder type(String paymentType) {
			this.paymentType = paymentType;
			return this;
		}

		public Builder eventId(String eventId) {
			this.eventId = eventId;
			return this;
		}

		public Builder email(String email) {
			this.email = email;
			return this;
		}

		public Builder birthday(String birthday) {
			this.birthday = birthday;
			return this;
		}

		public Builder job(String job) {
			this.job = job;
			return this;
		}

		public Builder title(String title) {
			this.title = title;
			return this;
		}

		public Builder orderNumber(String orderNumber) {
			this.orderNumber = orderNumber;
			return this;
		}

		public Builder scQueryModifyTime(String scQueryModifyTime) {
			this.scQueryModifyTime = scQueryModifyTime;
			return this;
		}

		/**
		 * Kept only as a field for getFile. Unlike most values, it is never added to the parameter
		 * list.
		 */
		public Builder file(String file) {
			this.file = file;
			return this;
		}

		public Builder lastQueryDatetime(String lastQueryDatetime) {
			this.lastQueryDatetime = lastQueryDatetime;
			return this;
		}

		public Builder token(String token) {
			this.token = token;
			return this;
		}

		public Builder uid(String uid) {
			this.uid = uid;
			return this;
		}

		public Builder inputMode(String inputMode) {
			this.inputMode = inputMode;
			return this;
		}

		public Builder statusId(String statusId) {
			this.statusId = statusId;
			return this;
		}

		public Builder alive(String alive) {
			this.alive = alive;
			return this;
		}

		/**
		 * Sent under the same "type" key as the payment type.
		 */
		public Builder deleteType(String deleteType) {
			this.deleteType = deleteType;
			return this;
		}

		public Builder orderByTotal(String orderByTotal) {
			this.orderByTotal = orderByTotal;
			return this;
		}

		public Builder limit(String limit) {
			this.limit = limit;
			return this;
		}

		public Builder offset(String offset) {
			this.offset = offset;
			return this;
		}

		/**
		 * Same field as personalTimeStamp(String). Its value is sent under "timestamp".
		 */
		public Builder personalTimestamp(String personalTimestamp) {
			this.personalTimestamp = personalTimestamp;
			return this;
		}

		public Builder rangeId(String rangeId) {
			this.rangeId = rangeId;
			return this;
		}

		public Builder year(String year) {
			this.year = year;
			return this;
		}

		public Builder month(String month) {
			this.month = month;
			return this;
		}

		public Builder teamId(String teamId) {
			this.teamId = teamId;
			return this;
		}

		public Builder filter(String filter) {
			this.filter = filter;
			return this;
		}

		public Builder initialHole(String initialHole) {
			this.initialHole = initialHole;
			return this;
		}

		public Builder secondaryHole(String secondaryHole) {
			this.secondaryHole = secondaryHole;
			return this;
		}

		public Builder appVersion(String appVersion) {
			this.appVersion = appVersion;
			return this;
		}

		public Builder point(String point) {
			this.point = point;
			return this;
		}

		public Builder courtExchangeId(String courtExchangeId) {
			this.courtExchangeId = courtExchangeId;
			return this;
		}

		public Builder serviceId(String serviceId) {
			this.serviceId = serviceId;
			return this;
		}

		public Builder friendAc(String friendAc) {
			this.friendAc = friendAc;
			return this;
		}

		public Builder holeId(String holeId) {
			this.holeId = holeId;
			return this;
		}

		/**
		 * Sent as "pinCode", separate from pin(String).
		 */
		public Builder pinCode(String pinCode) {
			this.pinCode = pinCode;
			return this;
		}

		public Builder payEasyId(String payEasyId) {
			this.payEasyId = payEasyId;
			return this;
		}

		public Builder status(String status) {
			this.status = status;
			return this;
		}

		/**
		 * Both kept for getPict and sent as the "pict" parameter.
		 */
		public Builder pict(String pict) {
			this.pict = pict;
			return this;
		}
		public Builder date(String date) {
			this.date = date;
			return this;
		}

		public Builder nickname(String nickname) {
			this.nickname = nickname;
			return this;
		}

		/**
		 * Sent as "gender". Like every other value, it is passed unchanged with no check on its
		 * content.
		 */
		public Builder gender(String gender) {
			this.gender = gender;
			return this;
		}

	}

}
