/*
 * The app's native library: the endpoints and keys that the Java and Kotlin code asks for.
 * Every URL is the server setting plus a fixed path of the stand-in server (stubs/host); every key
 * is a setting of its own. A setting is read from a Java system property first, then from the
 * environment, then falls back to a default for this machine (README, "Settings").
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static char buffer[1024];

static const char *setting(JNIEnv *env, const char *property, const char *variable, const char *fallback) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, property));
    if (value != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
        snprintf(buffer, sizeof buffer, "%s", chars);
        (*env)->ReleaseStringUTFChars(env, value, chars);
        return buffer;
    }
    const char *fromEnv = getenv(variable);
    return fromEnv ? fromEnv : fallback;
}

static jstring server_url(JNIEnv *env, const char *path) {
    char url[1200];
    snprintf(url, sizeof url, "%s%s", setting(env, "netpulse.server", "NETPULSE_SERVER", "http://127.0.0.1:8090/"), path);
    return (*env)->NewStringUTF(env, url);
}

static jstring key(JNIEnv *env, const char *property, const char *variable, const char *fallback) {
    return (*env)->NewStringUTF(env, setting(env, property, variable, fallback));
}

#define SECRET_KEY(env) key(env, "netpulse.secretKey", "NETPULSE_SECRET_KEY", "local-file-key16")
#define APP_KEY(env) key(env, "netpulse.appKey", "NETPULSE_APP_KEY", "local-app-key")

JNIEXPORT jstring JNICALL Java_com_ixnebex_netpulse_repo_CommonRepository_urlCheckVersion(JNIEnv *env, jobject self) {
    return server_url(env, "version");
}
JNIEXPORT jstring JNICALL Java_com_ixnebex_netpulse_repo_CommonRepository_passphrase(JNIEnv *env, jobject self) {
    return key(env, "netpulse.dbPassphrase", "NETPULSE_DB_PASSPHRASE", "local-db-passphrase");
}
JNIEXPORT jstring JNICALL Java_com_ixnebex_netpulse_repo_CommonRepository_getAdApi(JNIEnv *env, jobject self) {
    return server_url(env, "ads/");
}
JNIEXPORT jstring JNICALL Java_com_ixnebex_netpulse_repo_CommonRepository_urlSendResults(JNIEnv *env, jobject self) {
    return server_url(env, "results");
}
JNIEXPORT jstring JNICALL Java_com_ixnebex_netpulse_database_FileService_getSecretKey(JNIEnv *env, jobject self) {
    return SECRET_KEY(env);
}
JNIEXPORT jobjectArray JNICALL Java_com_ixnebex_netpulse_services_MonitoringService_getApplicationServerList(JNIEnv *env, jobject self) {
    jobjectArray urls = (*env)->NewObjectArray(env, 1, (*env)->FindClass(env, "java/lang/String"), NULL);
    (*env)->SetObjectArrayElement(env, urls, 0, server_url(env, "servers"));
    return urls;
}
JNIEXPORT jstring JNICALL Java_com_ixnebex_netpulse_ui_MainActivity_k(JNIEnv *env, jobject self) {
    return APP_KEY(env);
}
JNIEXPORT jstring JNICALL Java_com_ixnebex_netpulse_ui_MainActivity_urlCheckVersion(JNIEnv *env, jobject self) {
    return server_url(env, "version");
}
JNIEXPORT jstring JNICALL Java_com_ixnebex_netpulse_services_ActiveTestForegroundService_k(JNIEnv *env, jobject self) {
    return APP_KEY(env);
}
JNIEXPORT jstring JNICALL Java_com_ixnebex_netpulse_services_ActiveTestForegroundService_urlServersList(JNIEnv *env, jobject self) {
    return server_url(env, "servers");
}
