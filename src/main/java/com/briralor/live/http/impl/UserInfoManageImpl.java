/*
 * Wraps the account-related server calls: reading and updating a user's profile, checking a
 * username, requesting and checking a verification code, resetting a password, and validating a
 * business authorization code. Every method fills placeholders in a URL template, sends the
 * request through the HttpUtil instance created in the constructor, and branches on the code of
 * the returned HttpBaseData. The two profile methods parse the data with Gson. They return null
 * when there is no response and throw ChannelProgramException on a non-200 code or bad JSON. The
 * verification methods never parse into an entity; they return -1 unless a 200 response supplies a
 * numeric result code.
 */
package com.briralor.live.http.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.entities.BusinessAuth;
import com.briralor.live.entities.HttpBaseData;
import com.briralor.live.entities.Shop;
import com.briralor.live.entities.UserEntryBackCode;
import com.briralor.live.entities.UserEntryInfo;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.UserInfoManage;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.HttpUtil;
import com.briralor.live.utils.JsonUtil;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.MD5Encrypt;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserInfoManageImpl implements UserInfoManage {
    private final String TAG = UserInfoManageImpl.class.getSimpleName();
    private String baseUrl = "";
    private Context mContext;

    private HttpUtil httpUtil;

    public UserInfoManageImpl(Context context) {
        mContext = context;
        // The base URL already carries a query string, so the verification methods append their
        // parameters with "&".
        baseUrl = RequestUrl.BASE_URL + "?m=live";
        httpUtil = new HttpUtil(context);
    }

    @Override
    public UserEntryInfo requestUserInfo(String uid) throws ChannelProgramException {
        // Stays null unless a 200 response parses successfully.
        UserEntryInfo mUserEntryInfo = null;
        String appId = Utility.getAPPId(mContext);
        HttpBaseData mHttpBaseData = httpUtil.getMethod(RequestUrl.USER_ENTRY_INFO_URL.replace("{uid}", uid).replace("{appid}", appId));
        Log.e("个人资料", "" + RequestUrl.USER_ENTRY_INFO_URL.replace("{uid}", uid));
        // A missing response gives null instead of an exception, so callers must handle both null
        // and ChannelProgramException.
        if (mHttpBaseData == null) {
            return null;
        } else if (mHttpBaseData.getCode() == 200) {
            try {
                GsonBuilder mGsonBuilder = new GsonBuilder();
                // Limiting Gson to @Expose fields means any field of UserEntryInfo without the
                // annotation stays at its default after parsing.
                mGsonBuilder.excludeFieldsWithoutExposeAnnotation(); //不转换没有 @Expose 注解的字段
                Gson mGson = mGsonBuilder.create();
                mUserEntryInfo = mGson.fromJson(mHttpBaseData.getData(),
                        UserEntryInfo.class);
            } catch (JsonSyntaxException e) {
                // Wraps the parse failure with a localized message so callers see one exception
                // type for both server and JSON errors.
                throw new ChannelProgramException(
                        mContext.getResources().getString(
                                R.string.error_json_resolving), e);
            }
        } else {
            throw new ChannelProgramException(TAG, "register", mHttpBaseData);
        }
        return mUserEntryInfo;
    }

    @Override
    public UserEntryBackCode requestSubit(String uid, UserEntryInfo userInfo) throws ChannelProgramException {

        UserEntryBackCode mUserEntryBackCode = null;
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("nickname", userInfo.getNickname()));
        // Appending an empty string turns the gender value into its text form for the form field.
        nameValuePairs.add(new BasicNameValuePair("gender", userInfo.getGender() + ""));
        nameValuePairs.add(new BasicNameValuePair("birthday", userInfo.getBirthday()));
        nameValuePairs.add(new BasicNameValuePair("province", userInfo.getProvince()));
        nameValuePairs.add(new BasicNameValuePair("city", userInfo.getCity()));
        nameValuePairs.add(new BasicNameValuePair("phone", userInfo.getPhone()));
        nameValuePairs.add(new BasicNameValuePair("email", userInfo.getEmail()));
        nameValuePairs.add(new BasicNameValuePair("truename", userInfo.getTruename()));
        nameValuePairs.add(new BasicNameValuePair("card_type", userInfo.getCard_type()));
        nameValuePairs.add(new BasicNameValuePair("card_id", userInfo.getCard_id()));
        nameValuePairs.add(new BasicNameValuePair("address", userInfo.getAddress()));
        nameValuePairs.add(new BasicNameValuePair("postcode", userInfo.getPostcode()));

        String appId = Utility.getAPPId(mContext);
        String url = RequestUrl.USER_ENTRY_INFO_UPDATE_URL.replace("{cookid}", uid).replace("{appid}", appId);
        Log.i("wave", "url:" + url);
        Log.i("wave", "userInfo:" + userInfo.toString());
        HttpBaseData mHttpBaseData = httpUtil.postMethod(url,
                nameValuePairs);

        if (mHttpBaseData == null) {
            return null;
        } else if (mHttpBaseData.getCode() == 200) {
            try {
                GsonBuilder mGsonBuilder = new GsonBuilder();
                mGsonBuilder.excludeFieldsWithoutExposeAnnotation(); //不转换没有 @Expose 注解的字段
                Gson mGson = mGsonBuilder.create();
                mUserEntryBackCode = mGson.fromJson(mHttpBaseData.getData(),
                        UserEntryBackCode.class);
            } catch (JsonSyntaxException e) {
                throw new ChannelProgramException(
                        mContext.getResources().getString(
                                R.string.error_json_resolving), e);
            }
        } else {
            throw new ChannelProgramException(TAG, "register", mHttpBaseData);
        }
        return mUserEntryBackCode;
    }

    @Override
    public int valicateUserName(String userName) throws ChannelProgramException {
        // -1 is the result for both a missing response and a non-200 code; otherwise the server's
        // ret_code is returned.
        int i = -1;
        String url = baseUrl + "&c=verify_user&username={username}";
        url = url.replace("{username}", userName);
        HttpBaseData mhbd = httpUtil.getMethod(url);
        if (mhbd != null) {
            if (mhbd.getCode() == 200) {
                HashMap<String, Object> hashMap = JsonUtil.parseObjecta(mhbd.getData(), HashMap.class);
                // The cast expects the untyped map to hold the number as a Double, so a ret_code
                // of 1 arrives as 1.0 and intValue gives 1.
                Double retCode = (Double) hashMap.get("ret_code");
                i = retCode.intValue();
            }
        }
        return i;
    }

    @Override
    public int getValicateCode(String userName, String phoneNum) throws ChannelProgramException {
        int i = -1;
        String url = baseUrl + "&c=verify_code&username={username}&phone={phone}";
        // An empty phone number is sent as an empty parameter instead of being left out, so the
        // query always keeps the same set of keys.
        url = url.replace("{username}", userName).replace("{phone}", Utility.isEmpty(phoneNum) ? "" : phoneNum);
        HttpBaseData mhbd = httpUtil.getMethod(url);
        if (mhbd != null) {
            if (mhbd.getCode() == 200) {
                HashMap<String, Object> hashMap = JsonUtil.parseObjecta(mhbd.getData(), HashMap.class);
                Double retCode = (Double) hashMap.get("ret_code");
                i = retCode.intValue();
            }
        }
        return i;
    }

    @Override
    public int valicateCode(String userName, String phoneNum, String code) throws ChannelProgramException {
        int i = -1;
        String url = baseUrl + "&c=check_code&username={username}&phone={phone}&code={code}";
        url = url.replace("{username}", userName).replace("{phone}", Utility.isEmpty(phoneNum) ? "" : phoneNum).replace("{code}", code);
        HttpBaseData mhbd = httpUtil.getMethod(url);
        if (mhbd != null) {
            if (mhbd.getCode() == 200) {
                HashMap<String, Object> hashMap = JsonUtil.parseObjecta(mhbd.getData(), HashMap.class);
                Double retCode = (Double) hashMap.get("ret_code");
                i = retCode.intValue();
            }
        }
        return i;
    }

    @Override
    public int valicateCode(String userName, String phoneNum, String code, String newPwd) throws ChannelProgramException {
        int i = -1;
        String url = baseUrl + "&c=update_pwd&username={username}&phone={phone}&code={code}&pwd={pwd}";
        url = url.replace("{username}", userName).replace("{phone}", Utility.isEmpty(phoneNum) ? "" : phoneNum).replace("{code}", code).replace("{pwd}", MD5Encrypt.encryptStr(newPwd));
        HttpBaseData mhbd = httpUtil.getMethod(url);
        if (mhbd != null) {
            if (mhbd.getCode() == 200) {
                HashMap<String, Object> hashMap = JsonUtil.parseObjecta(mhbd.getData(), HashMap.class);
                Double retCode = (Double) hashMap.get("ret_code");
                i = retCode.intValue();
            }
        }
        return i;
    }

    @Override
    public int valicateBusinessInfo(BusinessAuth auth) throws ChannelProgramException {
        int i = -1;
        String url = RequestUrl.BUSINESS_AUTH;
        // The {authappid} placeholder is filled from the auth name, not from an app id field.
        url = url.replace("{authcode}", auth.getAuthCode()).replace("{authappid}", auth.getAuthName());

        HttpBaseData mhbd = httpUtil.getMethod(url);
        if (mhbd != null) {
            if (mhbd.getCode() == 200) {
                HashMap<String, Object> hashMap = JsonUtil.parseObjecta(mhbd.getData(), HashMap.class);
                // This endpoint reports its result under "status", not "ret_code" as the other
                // checks do.
                Double retCode = (Double) hashMap.get("status");

                if (retCode.intValue() == 1) {
                    // Only a status of 1 saves the returned appid under Shop.BAPP, so later code
                    // can read it from DataUtils.
                    DataUtils.setKeyValue(mContext, Shop.BAPP, (String) hashMap.get("appid"));
                }
                i = retCode.intValue();
            } else {
                i = 0;
            }
        }
        return i;
    }

}
