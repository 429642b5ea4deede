/*
 * Reads HTTP proxy settings from JVM system properties and environment variables, and installs a
 * matching Apache HttpClient and a Jackson object mapper into Unirest's global configuration. Each
 * of the host, port, username and password getters follows the same chain: the first dedicated
 * variable, then a second dedicated variable, then the lowercase form of the first, and finally
 * the HTTPS_PROXY or HTTP_PROXY URL. initUnirest resets Unirest and then uses getNoProxy and
 * isNoProxy to decide whether the target URL skips the proxy. If it does not, initUnirest builds a
 * client with or without proxy credentials, depending on which getters return values. The only
 * shared state is Unirest's static config and, on the bypass path, the JVM-wide http.nonProxyHosts
 * property.
 */
package com.bralalio.corona.commons.proxy;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import kong.unirest.ObjectMapper;
import kong.unirest.Unirest;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpHost;
import org.apache.http.auth.AuthSchemeProvider;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.config.Lookup;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;

import org.apache.http.impl.auth.BasicSchemeFactory;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.client.ProxyAuthenticationStrategy;
import org.apache.http.ssl.SSLContexts;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProxyUtils {

    /**
     * These constants are the names of the variables to look up, not their values. Each is read
     * through getEnvironmentVariable, so a system property with the same name takes precedence
     * over the environment variable.
     */
    private static final String embHost = "EMB_PROXY_HOST";
    private static final String BROWSERSTACK_CQ_HOST = "BROWSERSTACK_CQ_PROXY_HOST";
    private static final String embPort = "EMB_PROXY_PORT";
    private static final String BROWSERSTACK_CQ_PORT = "BROWSERSTACK_CQ_PROXY_PORT";
    private static final String embUsername = "EMB_PROXY_USERNAME";
    private static final String BROWSERSTACK_CQ_USERNAME = "BROWSERSTACK_CQ_PROXY_USERNAME";
    private static final String embPassword = "EMB_PROXY_PASSWORD";
    private static final String BROWSERSTACK_CQ_PASSWORD = "BROWSERSTACK_CQ_PROXY_PASSWORD";
    /**
     * The standard proxy URL variables are consulted only when none of the dedicated variables is
     * set. The HTTPS one is tried first, in upper and then lower case.
     */
    private static final String defaultProxyHttps = "HTTPS_PROXY";
    private static final String defaultProxyHttp = "HTTP_PROXY";
    /**
     * The lowercase no-proxy name is checked before the uppercase one.
     */
    private static final String noProxy = "no_proxy";
    private static final String defaultNoProxy = "NO_PROXY";

    /**
     * Both timeouts are in milliseconds: 600000 ms is ten minutes for connecting and for socket
     * reads.
     */
    private static final int CONNECTIONTIMEOUT = 600000;

    private static final int SOCKETTIMEOUT = 600000;

    private static Logger logger = LogManager.getLogger(ProxyUtils.class);

    /**
     * Returns the proxy host details from environment variable
     *
     * @return - if proxy host present in environment variable returns the proxy host else returns the null value.
     */
    public static String getHost() {
        String host = getEnvironmentVariable(embHost);
        // The second variable is read only when the first is unset or empty. The lowercase lookup
        // below runs only on null, so an empty value from the second variable is returned as it
        // is.
        if (StringUtils.isEmpty(host)) host = getEnvironmentVariable(BROWSERSTACK_CQ_HOST);
        if (null == host) {
            host = getEnvironmentVariable(embHost.toLowerCase());
        }
        if (null == host) {
            try {
                String url = getEnvironmentVariable(defaultProxyHttps);
                if (null == url) {
                    url = getEnvironmentVariable(defaultProxyHttps.toLowerCase());
                }
                if (url != null) {
                    URL httpsUrl = new URL(url);
                    return httpsUrl.getHost();
                } else {
                    String httpValue = getEnvironmentVariable(defaultProxyHttp);
                    if (null == httpValue) {
                        httpValue = getEnvironmentVariable(defaultProxyHttp.toLowerCase());
                    }
                    if (httpValue == null) {
                        return host;
                    }
                    URL httpUrl = new URL(httpValue);
                    return httpUrl.getHost();
                }
            } catch (MalformedURLException e) {
                // A malformed URL is only logged, and host, which is still null here, is returned.
                logger.error("proxy not found.", e);
            }
        }
        return host;
    }

    /**
     * Returns the proxy port details from environment variable
     *
     * @return - if proxy port present in environment variable returns the proxy port else returns the null value.
     */
    public static String getPort() {
        // Uses the same lookup order as getHost, so host and port come from the same variable
        // family only when both are set there.
        String portStr = getEnvironmentVariable(embPort);
        if (StringUtils.isEmpty(portStr)) portStr = getEnvironmentVariable(BROWSERSTACK_CQ_PORT);
        if (null == portStr) {
            portStr = getEnvironmentVariable(embPort.toLowerCase());
        }
        if (null == portStr) {
            try {
                String url = getEnvironmentVariable(defaultProxyHttps);
                if (url == null) {
                    url = getEnvironmentVariable(defaultProxyHttps.toLowerCase());
                }
                if (url != null) {
                    URL httpsUrl = new URL(url);
                    return String.valueOf(httpsUrl.getPort());
                } else {
                    String httpValue = getEnvironmentVariable(defaultProxyHttp);
                    if (null == httpValue) {
                        httpValue = getEnvironmentVariable(defaultProxyHttp.toLowerCase());
                    }
                    if (httpValue == null) {
                        return portStr;
                    } else {
                        URL httpUrl = new URL(httpValue);
                        return String.valueOf(httpUrl.getPort());
                    }
                }
            } catch (MalformedURLException e) {
                logger.error("proxy not found.", e);
            }
        }
        return portStr;
    }

    /**
     * Returns the proxy username details from environment variable
     *
     * @return - if proxy username present in environment variable returns the proxy username else returns the null value.
     */
    public static String getUsername() {
        String embUserName = getEnvironmentVariable(embUsername);
        if (StringUtils.isEmpty(embUserName)) embUserName = getEnvironmentVariable(BROWSERSTACK_CQ_USERNAME);
        if (null == embUserName) {
            embUserName = getEnvironmentVariable(embUsername.toLowerCase());
        }
        if (null == embUserName) {
            try {
                String url = getEnvironmentVariable(defaultProxyHttps);
                if (null == url) url = getEnvironmentVariable(defaultProxyHttps.toLowerCase());
                if (url != null) {
                    URL httpsUrl = new URL(url);
                    // getUserInfo is the text before '@'. For "user:pw", the split gives "user". A
                    // URL without user info leaves embUserName null.
                    String userInfo = httpsUrl.getUserInfo();
                    if (userInfo != null) {
                        embUserName = StringUtils.split(userInfo, ":")[0];
                    }
                } else {
                    String httpValue = getEnvironmentVariable(defaultProxyHttp);
                    if (null == httpValue) httpValue = getEnvironmentVariable(defaultProxyHttp.toLowerCase());
                    if (httpValue != null) {
                        URL httpUrl = new URL(httpValue);
                        String userInfo = httpUrl.getUserInfo();
                        if (userInfo != null) {
                            embUserName = StringUtils.split(userInfo, ":")[0];
                        }
                    }
                }
            } catch (MalformedURLException e) {
                logger.error("proxy not found.", e);
            }
        }
        return embUserName;
    }

    /**
     * Returns the no proxy details from environment variable
     *
     * @return - if no proxy present in environment variable returns the no_proxy else returns the null value.
     */
    public static String getNoProxy() {
        // The lowercase variable wins over the uppercase one. Either value has its commas turned
        // into pipes, so "localhost,.internal" becomes "localhost|.internal", the separator that
        // isNoProxy splits on and that http.nonProxyHosts uses.
        String no_Proxy = getEnvironmentVariable(noProxy);
        if (null == no_Proxy) {
            String url = getEnvironmentVariable(defaultNoProxy);
            if (url != null) {
                no_Proxy = StringUtils.replace(url, ",", "|");
            }
        } else {
            no_Proxy = StringUtils.replace(no_Proxy, ",", "|");
        }
        return no_Proxy;
    }

    /**
     * Returns the proxy password details from environment variable
     *
     * @return - if proxy password present in environment variable returns the proxy password else returns the null value.
     */
    public static String getPassword() {
        String password = getEnvironmentVariable(embPassword);
        // The lookup chain matches getUsername, so a password set in one family can pair with a
        // username taken from another.
        if (StringUtils.isEmpty(password)) password = getEnvironmentVariable(BROWSERSTACK_CQ_PASSWORD);
        if (null == password) {
            password = getEnvironmentVariable(embPassword.toLowerCase());
        }
        if (null == password) {
            try {
                String url = getEnvironmentVariable(defaultProxyHttps);
                if (null == url) url = getEnvironmentVariable(defaultProxyHttps.toLowerCase());
                if (url != null) {
                    URL httpsUrl = new URL(url);
                    String userInfo = httpsUrl.getUserInfo();
                    if (userInfo != null) {
                        // StringUtils.split drops empty tokens, so "user:" or plain "user" gives
                        // one part and leaves the password null. "u:p:x" gives three parts and
                        // also leaves it null; only exactly two parts are accepted.
                        String[] userDetails = StringUtils.split(userInfo, ":");
                        if(userDetails.length==2){
                            password= userDetails[1];
                        }
                    }
                } else {
                    String httpValue = getEnvironmentVariable(defaultProxyHttp);
                    if (null == httpValue) httpValue = getEnvironmentVariable(defaultProxyHttp.toLowerCase());
                    if (httpValue != null) {
                        URL httpUrl = new URL(httpValue);
                        String userInfo = httpUrl.getUserInfo();
                        if (userInfo != null) {
                            String[] userDetails = StringUtils.split(userInfo, ":");
                            if(userDetails.length==2){
                                password= userDetails[1];
                            }
                        }
                    }
                }
            } catch (MalformedURLException e) {
                logger.error("proxy not found.", e);
            }
        }
        return password;
    }

    /**
     * Returns the environment variable details from system environmental variable and system properties
     *
     * @return - if variable present in environment variable returns the variable. If not present returns the null value.
     */
    public static String getEnvironmentVariable(String env) {
        // A non-empty system property wins. Otherwise the environment variable is used, and null
        // is returned when neither is set.
        String value = System.getProperty(env);
        if (StringUtils.isEmpty(value))
            value = System.getenv(env);
        return value;
    }
    /**
     * Initializes Unirest with the proxy server details.
     */
    public static void initUnirest(String tellariaUrl)
    {
        // Resetting first means each call starts from Unirest defaults instead of layering onto
        // the client and mapper from an earlier call.
        Unirest.config().reset();
        Unirest.config().connectTimeout(CONNECTIONTIMEOUT);
        Unirest.config().socketTimeout(SOCKETTIMEOUT);
        SSLContext sslcontext = null;
        try {
            // Passing a null KeyStore loads the JVM's default trust store. If this fails, the
            // error is logged and sslcontext stays null. Every branch below then skips the custom
            // socket factory and falls back to the default SSL handling.
            sslcontext = SSLContexts.custom()
                    .loadTrustMaterial((KeyStore) null, null)
                    .build();
        }catch(KeyManagementException |NoSuchAlgorithmException|KeyStoreException e){
            logger.error("Error in initializing unirest for https",e);
        }
        String no_proxy = ProxyUtils.getNoProxy();
        logger.info("Proxy No_Proxy: {}",no_proxy);
        // Bypass is chosen only when a no-proxy list exists and tellariaUrl matches one of its
        // entries. Otherwise the proxy variables decide.
        if(no_proxy !=null && ProxyUtils.isNoProxy(no_proxy,tellariaUrl)) {
            logger.info("No proxy set, Bypassing proxy server for {}", tellariaUrl);
            // This is a process-wide property and stays set after this call, so any later client
            // that reads JVM proxy properties also sees it.
            System.setProperty("http.nonProxyHosts", no_proxy);
            if (null != sslcontext) {
                // The direct client uses default hostname verification. If sslcontext is null, no
                // client is set and Unirest keeps its own default.
                SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(
                        sslcontext,
                        SSLConnectionSocketFactory.getDefaultHostnameVerifier());
                CloseableHttpClient httpclient = HttpClients.custom().setSSLSocketFactory(sslsf).build();
                Unirest.config().httpClient(httpclient);
            }
        }else {
            // All four values are resolved independently, so host and port may come from a URL
            // variable while credentials come from dedicated variables.
            String host = ProxyUtils.getHost();
            String port = ProxyUtils.getPort();
            String username = ProxyUtils.getUsername();
            String password = ProxyUtils.getPassword();
            logger.info("Proxy Host : {}", host);
            logger.info("Proxy Port : {}", port);
            logger.info("Proxy Username : {}", username);
            // The password is masked in the log. Username, host and port are logged in plain text.
            logger.info("Proxy Password : {}", password == null ? null : "******");
            // All four values must be non-blank for the authenticated proxy. A username without a
            // password falls to the unauthenticated branch.
            if (StringUtils.isNotBlank(host) && StringUtils.isNotBlank(port) && StringUtils.isNotBlank(username) && StringUtils.isNotBlank(password)) {
                HttpClientBuilder clientBuilder = HttpClientBuilder.create();
                CredentialsProvider credsProvider = new BasicCredentialsProvider();
                // AuthScope.ANY offers the credentials to any host or realm that sends a
                // challenge, including the proxy.
                credsProvider.setCredentials(
                        AuthScope.ANY,
                        new UsernamePasswordCredentials(username, password));
                // useSystemProperties makes the builder honour standard JVM networking properties.
                // The explicit setProxy call that follows sets the proxy from the resolved host
                // and port.
                clientBuilder.useSystemProperties();
                // parseInt throws NumberFormatException on a non-numeric port, and that exception
                // is not caught here. A port of "-1" from a URL without a port is passed through
                // as -1.
                clientBuilder.setProxy(new HttpHost(host, Integer.parseInt(port)));
                clientBuilder.setDefaultCredentialsProvider(credsProvider);
                clientBuilder.setProxyAuthenticationStrategy(new ProxyAuthenticationStrategy());
                // Only the Basic scheme is registered, so proxy challenges can be answered only
                // with Basic authentication.
                Lookup<AuthSchemeProvider> authProviders = RegistryBuilder.<AuthSchemeProvider>create().register("Basic", new BasicSchemeFactory()).build();
                clientBuilder.setDefaultAuthSchemeRegistry(authProviders);
                if (null != sslcontext) {
                    SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(
                            sslcontext,
                            SSLConnectionSocketFactory.getDefaultHostnameVerifier());
                    clientBuilder.setSSLSocketFactory(sslsf);
                }
                CloseableHttpClient httpclient = clientBuilder.build();
                Unirest.config().httpClient(httpclient);
                logger.info("Proxy set with Username and Password to {}:{} ", host, port);
            } else if (StringUtils.isNotBlank(host) && StringUtils.isNotBlank(port)) {
                HttpClientBuilder clientBuilder = HttpClientBuilder.create();
                clientBuilder.setProxy(new HttpHost(host, Integer.parseInt(port)));
                if (null != sslcontext) {
                    SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(
                            sslcontext,
                            SSLConnectionSocketFactory.getDefaultHostnameVerifier());
                    clientBuilder.setSSLSocketFactory(sslsf);
                }
                CloseableHttpClient httpclient = clientBuilder.build();
                Unirest.config().httpClient(httpclient);
                logger.info("Proxy set to {}:{}", host, port);

            } else {
                // Without a usable host and port, connections go out directly. The only
                // customisation is the SSL factory, and only when a context was built.
                if (null != sslcontext) {
                    SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(
                            sslcontext,
                            SSLConnectionSocketFactory.getDefaultHostnameVerifier());
                    CloseableHttpClient httpclient = HttpClients.custom().setSSLSocketFactory(sslsf).build();
                    Unirest.config().httpClient(httpclient);
                }
            }
        }
        // The Jackson-backed mapper serves Unirest's object reads and writes. Checked Jackson
        // exceptions are wrapped in RuntimeException, so callers see parse and serialization
        // failures as unchecked errors.
        Unirest.config().setObjectMapper(new ObjectMapper() {
            private com.fasterxml.jackson.databind.ObjectMapper jacksonObjectMapper = new com.fasterxml.jackson.databind.ObjectMapper();

            @Override
            public <T> T readValue(String value, Class<T> valueType) {
                try {
                    return jacksonObjectMapper.readValue(value, valueType);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public String writeValue(Object value) {
                try {
                    return jacksonObjectMapper.writeValueAsString(value);
                } catch (JsonProcessingException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    //Checks whether the base url equals or contains one of the no-proxy entries
    public static boolean isNoProxy(String no_proxy, String baseUrl) {
        // Splitting on "|" drops empty entries. An empty no-proxy string gives no entries, and the
        // method returns false.
        String[] no_proxies = StringUtils.split(no_proxy,"|");
        for(String url: no_proxies) {
            if (StringUtils.equalsIgnoreCase(StringUtils.removeEnd(url,"/"), StringUtils.removeEnd(baseUrl,"/"))) {
                return true;
            }else if(StringUtils.contains(baseUrl, url)){
                return true;
            }
        }
        return false;
    }
}
