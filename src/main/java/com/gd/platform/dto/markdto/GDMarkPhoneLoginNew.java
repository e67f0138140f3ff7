/*
 * Nested login response. An outer code and message wrap a DataBean that groups rfct, sts, svr and
 * the login result lg. The lg part carries its own code and message, plus the user, session, token
 * and bound-account fields.
 */
package com.gd.platform.dto.markdto;

import com.gd.platform.dto.GDBindingUserAccountInfo;
import com.gd.platform.dto.RfctBean;
import com.gd.platform.dto.StsBean;
import com.gd.platform.dto.SvrBean;

import java.util.List;

public class GDMarkPhoneLoginNew {

    public String code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public RfctBean rfct;
        public StsBean sts;
        public LgBean lg;
        public SvrBean svr;

        public static class LgBean {

            public String code;
            public String message;
            public String userid;
            public String sitecode;
            public String currentType;
            public String showname;
            public String sessionid;
            public String token;
            public String isAdmin;
            public List<GDBindingUserAccountInfo> data;
        }
    }
}
