package com.quatalix.edp.kafka.ldap;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Config read from the classpath default when ldapconfig.file.path is unset; runs in its own JVM.
 */
class LdapConfigProviderDefaultTest {
    @Test
    void loadsClasspathDefault() {
        System.clearProperty("ldapconfig.file.path");
        LdapConfigProvider.Config config = LdapConfigProvider.getInstance().getConfig();
        assertEquals("localhost", config.getHost());
        assertEquals("ou=people,dc=example,dc=com", config.getUsrBaseDN());
    }
}
