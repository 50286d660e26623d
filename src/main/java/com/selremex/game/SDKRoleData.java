/*
 * Role data parsed from the game's JSON and converted by build into a QGRoleInfo. serverID,
 * roleID, roleName and roleLevel are required, and any empty one makes build return null, which
 * Pay and ReportRoleInfo both treat as failure.
 */
package com.selremex.game;

import android.text.TextUtils;

import com.quickgamesdk.entity.QGRoleInfo;

public class SDKRoleData {

    // 角色数据
    public String serverID;
    public String roleID;
    public String roleName;
    public String roleLevel;
    public String createTime;

    public QGRoleInfo build() {
        QGRoleInfo roleInfo = new QGRoleInfo();

        // 服务器id
        if (TextUtils.isEmpty(serverID)) {
            return null;
        }
        roleInfo.setServerId(serverID);

        // 角色id
        if (TextUtils.isEmpty(roleID)) {
            return null;
        }
        roleInfo.setRoleId(roleID);

        // 角色昵称
        if (TextUtils.isEmpty(roleName)) {
            return null;
        }
        roleInfo.setRoleName(roleName);

        // 角色等级
        if (TextUtils.isEmpty(roleLevel)) {
            return null;
        }
        // The remaining fields are not taken from the JSON. The server name is serverID plus "区",
        // so "12" gives "12区", and power, balance, VIP level and party get fixed values.
        roleInfo.setRoleLevel(roleLevel);

        // 其余字段填默认值
        roleInfo.setServerName(serverID + "区");
        roleInfo.setRolePower("0");
        roleInfo.setBalance("0");
        roleInfo.setVipLevel("0");
        roleInfo.setPartyName("无");

        return roleInfo;
    }
}
