package com.quatalix.edp;

import com.quatalix.edp.common.util.JsonParser;
import com.quatalix.edp.kafka.ldap.LdapConfigProvider;

import java.util.Map;

/**
 * Prints the DNs built for each user name given, then a map turned into name/value JSON and back.
 */
public class Example {
    public static void main(String[] args) {
        LdapConfigProvider provider = LdapConfigProvider.getInstance();
        for (String user : args) {
            System.out.println("candidates for " + user + ": " + provider.toUserDNNodes(user));
            System.out.println("user DN: " + provider.toUserDN(user));
            System.out.println("admin DN: " + provider.toAdminDN(user));
        }
        String json = JsonParser.getInstance().parseFromMap(Map.<String, Object>of("host", "localhost", "port", 389));
        System.out.println("as JSON: " + json);
        System.out.println("read back: " + JsonParser.getInstance().parseProperties(json));
    }
}
