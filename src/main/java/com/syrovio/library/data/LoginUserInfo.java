/*
 * Caches the logged-in user in a static field and in preferences, under a key derived from the API
 * base address, so sessions for different backends do not collide. saveNowUser writes or clears
 * both copies. Every getter goes through getNowUser, which falls back to preferences when memory
 * is empty, and then picks student data before teacher data.
 */
package com.syrovio.library.data;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.syrovio.library.BaseApplication;
import com.syrovio.library.contact.NetConstants;
import com.syrovio.library.kit.Codec;
import com.syrovio.library.model.UserModel;
import com.syrovio.library.utils.PreferencesUtils;

/**
 * 类的用途:登录用户的用户信息缓存
 */

public class LoginUserInfo {
    private static UserModel mUserModel;

    private static LoginUserInfo instance;

    private LoginUserInfo() {
    }

    /**
     * Created lazily on first call; the instance holds no state of its own, since the user lives
     * in a static field.
     */
    public static LoginUserInfo getInstance() {
        if (instance == null) {
            instance = new LoginUserInfo();
        }
        return instance;
    }

    private String createMajorUserKey() {
        // 以去掉"http://"的接口地址作为缓存key前缀
        String host = NetConstants.BASE_URL;
        String key = "key_user_info";
        if (URLUtil.isNetworkUrl(host)) {
            key = host.substring(7) + "_" + key;
        }
        return key;
    }

    /**
     * Passing null logs out: it clears the memory copy and deletes the stored entry.
     */
    public void saveNowUser(UserModel user) {
        mUserModel = user;
        if (user != null) {
            PreferencesUtils.putObject(BaseApplication.getInstance(), createMajorUserKey(), user);
        } else {
            PreferencesUtils.remove(BaseApplication.getInstance(), createMajorUserKey());
        }
    }

    public UserModel getNowUser() {
        if (mUserModel != null) {
            return mUserModel;
        }
        // The value read from preferences is not stored back into mUserModel, so after a process
        // restart every call reads preferences again until saveNowUser runs.
        return (UserModel) PreferencesUtils.getObject(BaseApplication.getInstance(), createMajorUserKey());
    }

    // 是否登录
    public boolean isUserLogin() {
        return getNowUser() != null;
    }

    // 登录用户token
    public String getNowUserToken() {
        UserModel user = getNowUser();
        return user != null ? user.getToken() : null;
    }

    // 登录用户的姓名
    public String getUseName() {
        String name = null;
        UserModel userModel = getNowUser();
        if (userModel != null) {
            // 是学生
            if (userModel.getStudent() != null) {
                // A user with student data is treated as a student even if teacher data is also
                // present; the same order holds for the id and the avatar.
                name = userModel.getStudent().getName();
            }
            // 是老师
            else if (userModel.getTeacher() != null) {
                name = userModel.getTeacher().getTeacherName();
            }
        }
        return name;
    }

    // 登录用户的职业
    public String getProfessional() {
        String professional = null;
        UserModel userModel = getNowUser();
        if (userModel != null && userModel.getTeacher() != null) {
            professional = userModel.getTeacher().getProfessional();
        }
        return professional;
    }

    // 登录用户的id
    public String getUserId() {
        String id = null;
        UserModel userModel = getNowUser();
        if (userModel != null) {
            // 是学生
            if (userModel.getStudent() != null) {
                id = userModel.getStudent().getStudentId();
            }
            // 是老师
            else if (userModel.getTeacher() != null) {
                id = userModel.getTeacher().getId();
            }
        }
        return id;
    }

    // 登录用户的定位信息
    public String getAreaId() {
        String area = null;
        UserModel userModel = getNowUser();
        if (userModel != null && userModel.getStudent() != null) {
            area = userModel.getStudent().getAreaId();
        }
        return area;
    }

    // 特长类型（music / art）
    public String getStudentType() {
        String id = null;
        UserModel userModel = getNowUser();
        if (userModel != null && userModel.getStudent() != null) {
            id = userModel.getStudent().getType();
        }
        return id;
    }

    //特长类型（1:音乐元素，2:美术元素）
    public String getStudentTypeInfo() {
        UserModel userModel = getNowUser();
        String userType = "";
        if (userModel != null) {
            // Returns null with no user, "" when the type is empty or neither music nor art,
            // otherwise "1" for music or "2" for art.
            if (!TextUtils.isEmpty(getInstance().getStudentType())) {
                if (getInstance().getStudentType().equals("music")) {
                    userType = "1";
                } else if (getInstance().getStudentType().equals("art")) {
                    userType = "2";
                }
            }
            return userType;
        }
        return null;
    }

    //用户头像
    public String getAvatar() {
        String url = null;
        UserModel userModel = getNowUser();
        if (userModel != null) {
            // 是学生
            if (userModel.getStudent() != null) {
                url = userModel.getStudent().getAvatar();
            }
            // 是老师
            else if (userModel.getTeacher() != null) {
                url = userModel.getTeacher().getAvatar();
            }
        }
        return url;
    }

    /**
     * 将token进行编码
     */
    public String getEncodeNowUserToken() {
        // Null when nobody is logged in, since getNowUserToken then returns null before encoding.
        return Codec.encodeInfo(getNowUserToken());
    }
}
