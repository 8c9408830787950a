/*
 * Keeps the signed-in user's identity in process-wide static fields and builds the name@clientCode
 * login string. Every field is static, so the constructor writes shared state rather than
 * per-object state. The static getters and setters read and replace those same values.
 */
package com.solraRel.Tavl.Domain;

public class UserInfo {
    static int _id;
    static int _clientId;
    static String _clientCode;
    static String _name;
    static String _password;
    static UserType _userType;
    static int roleId;
    static int masterGroupId;


    /**
     * Creating any UserInfo overwrites all eight shared fields at once, so the last constructed
     * instance wins. The object reference holds nothing of its own.
     */
    public UserInfo(int id, int clientId, String clientCode, String name, String password, UserType userType, int roleId, int masterGroupId) {
        _id = id;
        _clientId = clientId;
        _clientCode = clientCode;
        _name = name;
        _password = password;
        _userType = userType;
        UserInfo.roleId = roleId;
        UserInfo.masterGroupId = masterGroupId;
    }

    /**
     * Builds name@clientCode, so "ann" with "c1" gives "ann@c1". A null or empty clientCode gives
     * "ann@", and a null or empty name throws NullPointerException("Username").
     */
    public static String GetFullUsername(String name, String clientCode) throws Exception {

        // The method is declared to throw Exception, so callers must catch or declare it. The only
        // type thrown here is the unchecked NullPointerException.
        if (name == null || name.isEmpty())
            throw new NullPointerException("Username");

        // This branch is needed because concatenating a null clientCode would produce "ann@null"
        // instead of "ann@".
        if (clientCode == null)
            return name + "@";
        else
            return name + "@" + clientCode;
    }

    public static int get_id() {
        return _id;
    }

    public static void set_id(int _id) {
        UserInfo._id = _id;
    }

    public static int get_clientId() {
        return _clientId;
    }

    public static void set_clientId(int _clientId) {
        UserInfo._clientId = _clientId;
    }

    public static String get_clientCode() {
        return _clientCode;
    }

    public static void set_clientCode(String _clientCode) {
        UserInfo._clientCode = _clientCode;
    }

    public static String get_name() {
        return _name;
    }

    public static void set_name(String _name) {
        UserInfo._name = _name;
    }

    public static String get_password() {
        return _password;
    }

    public static void set_password(String _password) {
        UserInfo._password = _password;
    }

    public static UserType get_userType() {
        return _userType;
    }

    public static void set_userType(UserType _userType) {
        UserInfo._userType = _userType;
    }


    public static int getRoleId() {
        return roleId;
    }

    public static void setRoleId(int roleId) {
        UserInfo.roleId = roleId;
    }

    public static int getMasterGroupId() {
        return masterGroupId;
    }

    public static void setMasterGroupId(int masterGroupId) {
        UserInfo.masterGroupId = masterGroupId;
    }
}
