/*
 * Loads the provider once against a missing file and keeps the failure. It then writes a complete
 * YAML config and points ldapconfig.file.path at it, so every test's getInstance call reads that
 * file. The tests check three things: the failed load left no instance behind, each YAML key binds
 * to its getter, and user names are turned into lowercased, escaped DNs.
 */
package com.quatalix.edp.kafka.ldap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Config read from the file named by ldapconfig.file.path; runs in its own JVM.
 */
class LdapConfigProviderTest {
    @TempDir
    static Path dir;
    /**
     * Holds the error from the first load so that a test can inspect it after setup has finished.
     */
    private static RuntimeException missingFileError;

    @BeforeAll
    static void loadMissingFileThenWriteConfig() throws IOException {
        System.setProperty("ldapconfig.file.path", dir.resolve("missing.yaml").toString());
        // Must run before the property is repointed; it passes only if the load throws a
        // RuntimeException.
        missingFileError = assertThrows(RuntimeException.class, LdapConfigProvider::getInstance);
        Path file = Files.writeString(dir.resolve("ldap.yaml"), String.join("\n",
                "host: ldap.test", "port: 636", "connTimeout: 2000", "sslEnabled: true",
                "usrBaseDN: OU=People,DC=Test", "usrUid: uid", "adminBaseDN: OU=Admins,DC=Test", "adminUid: cn",
                "grpBaseDN: ou=groups,dc=test", "grpUid: gid", "grpAttrName: member",
                "usrCacheExpire: 10", "grpCacheExpire: 20"));
        // Set only after the failed load. The success in missingFileFailsAndNoInstanceIsKept shows
        // that nothing was cached by that failure.
        System.setProperty("ldapconfig.file.path", file.toString());
    }

    @Test
    void missingFileFailsAndNoInstanceIsKept() {
        // The underlying cause is the FileNotFoundException for missing.yaml.
        assertInstanceOf(FileNotFoundException.class, missingFileError.getCause());
        assertEquals("ldap.test", LdapConfigProvider.getInstance().getConfig().getHost());
    }

    @Test
    void bindsEveryField() {
        LdapConfigProvider.Config config = LdapConfigProvider.getInstance().getConfig();
        assertEquals("ldap.test", config.getHost());
        assertEquals(636, config.getPort());
        assertEquals(2000, config.getConnTimeout());
        assertTrue(config.isSslEnabled());
        assertEquals("OU=People,DC=Test", config.getUsrBaseDN());
        assertEquals("uid", config.getUsrUid());
        assertEquals("OU=Admins,DC=Test", config.getAdminBaseDN());
        assertEquals("cn", config.getAdminUid());
        assertEquals("ou=groups,dc=test", config.getGrpBaseDN());
        assertEquals("gid", config.getGrpUid());
        assertEquals("member", config.getGrpAttrName());
        assertEquals(10, config.getUsrCacheExpire());
        assertEquals(20, config.getGrpCacheExpire());
    }

    @Test
    void userDNNodesInOrderLowercasedAndEscaped() {
        // "Bob,X" is lowercased to "bob,x" and its comma is escaped as "\,". The bases are
        // lowercased too. The order is usrUid under ou=applaccounts in the user base, then the
        // user base itself, then adminUid cn under the admin base.
        assertEquals(List.of("uid=bob\\,x,ou=applaccounts,ou=people,dc=test", "uid=bob\\,x,ou=people,dc=test",
                "cn=bob\\,x,ou=admins,dc=test"), LdapConfigProvider.getInstance().toUserDNNodes("Bob,X"));
    }

    @Test
    void userAndAdminDN() {
        // Unlike the first candidate, toUserDN uses usrUid directly under the user base, with no
        // applaccounts level.
        assertEquals("uid=bob,ou=people,dc=test", LdapConfigProvider.getInstance().toUserDN("Bob"));
        assertEquals("cn=bob,ou=admins,dc=test", LdapConfigProvider.getInstance().toAdminDN("Bob"));
    }
}
