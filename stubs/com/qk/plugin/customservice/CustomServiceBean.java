// Stand-in for the customer-service chat plugin's bean (the remote chat service is not rebuilt
// here): whom a chat is for.
package com.qk.plugin.customservice;

public class CustomServiceBean {
    private String appId;
    private String uid;
    private String username;
    private String nickNameId;
    private String nickName;
    private String nickNameNote;
    private String channelCode;
    private String platform;

    public void setAppId(String appId) { this.appId = appId; }

    public void setUid(String uid) { this.uid = uid; }

    public void setUsername(String username) { this.username = username; }

    public void setNickNameId(String nickNameId) { this.nickNameId = nickNameId; }

    public void setNickName(String nickName) { this.nickName = nickName; }

    public void setNickNameNote(String nickNameNote) { this.nickNameNote = nickNameNote; }

    public void setChannelCode(String channelCode) { this.channelCode = channelCode; }

    public void setPlatform(String platform) { this.platform = platform; }

    @Override
    public String toString() {
        return "appId=" + appId + ", uid=" + uid + ", username=" + username + ", nickNameId=" + nickNameId
                + ", nickName=" + nickName + ", nickNameNote=" + nickNameNote + ", channel=" + channelCode
                + ", platform=" + platform;
    }
}
