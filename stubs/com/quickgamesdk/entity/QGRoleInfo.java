// Stand-in for the game-platform SDK's role (the SDK is not rebuilt here).
package com.quickgamesdk.entity;

public class QGRoleInfo {
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String rolePower;
    private String balance;
    private String vipLevel;
    private String partyName;

    public void setServerId(String serverId) { this.serverId = serverId; }

    public void setServerName(String serverName) { this.serverName = serverName; }

    public void setRoleId(String roleId) { this.roleId = roleId; }

    public void setRoleName(String roleName) { this.roleName = roleName; }

    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }

    public void setRolePower(String rolePower) { this.rolePower = rolePower; }

    public void setBalance(String balance) { this.balance = balance; }

    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }

    public void setPartyName(String partyName) { this.partyName = partyName; }

    @Override
    public String toString() {
        return "role{serverId=" + serverId + ", serverName=" + serverName + ", roleId=" + roleId
                + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", rolePower=" + rolePower
                + ", balance=" + balance + ", vipLevel=" + vipLevel + ", partyName=" + partyName + "}";
    }
}
