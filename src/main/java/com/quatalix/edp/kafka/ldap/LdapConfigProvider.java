/*
 * Loads LDAP connection and directory settings from YAML once, then builds lower-cased
 * distinguished names for user and admin logins from them. The first getInstance() call constructs
 * the provider, which reads the file named by the ldapconfig.file.path system property, or
 * otherwise the bundled /ldapconfig.yaml resource. A load failure is logged and rethrown
 * unchecked, so getInstance() fails rather than returning a provider without config. The DN
 * builders read only the uid attribute names and base DNs from Config.
 */
package com.quatalix.edp.kafka.ldap;

import com.quatalix.edp.common.mapper.ObjectMapperConfig;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;

import javax.naming.ldap.Rdn;

import lombok.Data;
import lombok.Getter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LdapConfigProvider {
    private static final Logger log = LoggerFactory.getLogger(LdapConfigProvider.class);

    private static final String CONFIG_FILE_PATH_PROPERTY_NAME = "ldapconfig.file.path";
    private static final String LDAP_CONFIG_FILE = "/ldapconfig.yaml";
    private static final String APPL_ACCOUNTS_DN_NODE_FORMAT = "{0}={1},ou=ApplAccounts,{2}";
    private static final String DN_NODE_FORMAT = "{0}={1},{2}";

    @Getter
    private Config config;

    private static LdapConfigProvider instance;

    private LdapConfigProvider() {
        try {
            loadConfig();
        } catch (IOException e) {
            log.error("Error in loading config", e);
            throw new RuntimeException(e);
        }
    }

    public static LdapConfigProvider getInstance() {
        if (instance == null) {
            instance = new LdapConfigProvider();
        }
        return instance;
    }

    private void loadConfig() throws IOException {
        String filePath = System.getProperty(CONFIG_FILE_PATH_PROPERTY_NAME);
        if (filePath != null) {
            log.debug("Loading configuration by env file path {}", filePath);
            // An explicit file path takes priority; the classpath resource is only the fallback.
            config = ObjectMapperConfig.yamlObjectMapper().readValue(new File(filePath), Config.class);
        } else {
            log.debug("Loading configuration by default file {}", LDAP_CONFIG_FILE);
            config = ObjectMapperConfig.yamlObjectMapper().readValue(getClass().getResourceAsStream(LDAP_CONFIG_FILE), Config.class);
        }
    }

    /**
     * Transform username to possible user DN nodes.
     *
     * @param user user name
     * @return a list of user DN nodes
     */
    public List<String> toUserDNNodes(String user) {
        // Escaping keeps characters such as commas or plus signs in the name from splitting it
        // into extra RDN components.
        String rdnValue = Rdn.escapeValue(user);
        // Candidates come in a fixed order: application account under the user base, then directly
        // under the user base, then under the admin base. For example, with usrUid "uid",
        // usrBaseDN "dc=test" and user "Bob", the first is "uid=bob,ou=applaccounts,dc=test".
        return Arrays.asList(
                MessageFormat.format(APPL_ACCOUNTS_DN_NODE_FORMAT, getConfig().getUsrUid(), rdnValue, getConfig().getUsrBaseDN()).toLowerCase(),
                MessageFormat.format(DN_NODE_FORMAT, getConfig().getUsrUid(), rdnValue, getConfig().getUsrBaseDN()).toLowerCase(),
                MessageFormat.format(DN_NODE_FORMAT, getConfig().getAdminUid(), rdnValue, getConfig().getAdminBaseDN()).toLowerCase()
        );
    }


    public String toUserDN(String user) {
        // Same as the second candidate of toUserDNNodes; the whole DN, base included, is
        // lower-cased.
        return MessageFormat.format(DN_NODE_FORMAT, getConfig().getUsrUid(), Rdn.escapeValue(user), getConfig().getUsrBaseDN()).toLowerCase();

    }

    public String toAdminDN(String user) {
        return MessageFormat.format(DN_NODE_FORMAT, getConfig().getAdminUid(), Rdn.escapeValue(user), getConfig().getAdminBaseDN()).toLowerCase();

    }

    @Data
    public static class Config {
        private String host;
        private Integer port;
        private Integer connTimeout;
        private boolean sslEnabled;
        private String usrBaseDN;
        private String usrUid;
        private String adminBaseDN;
        private String adminUid;
        private String grpBaseDN;
        private String grpUid;
        private String grpAttrName;
        private Integer usrCacheExpire;
        private Integer grpCacheExpire;
    }
}
