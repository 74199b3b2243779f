/*
 * Stand-in for libvpnclient, the native VPN client library that
 * me.elrania.app.vpn.vpn.VPNClient loads with System.loadLibrary("vpnclient").
 * Written from the Java side (VPNClient, BaseConnectService, the connect strategies):
 *
 * - nativeInit keeps a client state and puts its address into VPNClient.mPtr; every other
 *   instance call gets it back as jptr.
 * - nativeConnectChannel / nativeConnectSingle / nativeConnect "connect" a channel: a thread
 *   attached to the JVM tells Java the socket (onSingleExcuteConnect, so the VpnService can
 *   protect it), makes a real TCP connect to the server of the ip JSON (its ip, or domain, and
 *   the first of tcpPort, sslPort, tlsPort, httpsPort, httpPort, xtcpPort, ssl1Port, ssl2Port,
 *   port), then calls onSingleConnect and, for the first channel up, onConnect with the connect
 *   tag the Java side passed (the last int argument), the cookie, the client address the socket
 *   got, the tunnel address and an extra JSON (MTU, err_code). When every channel failed it
 *   calls onDisconnect(-errno, reason, tag).
 * - The connected socket stays open as the session; when the server closes it, onDisconnect is
 *   called (the native side does not reconnect by itself: nativeQueryMconnectStatus answers
 *   0 idle, 1 connecting, 2 connected).
 * - nativeDisconnect ends the session or the attempt and, when there was one, answers with
 *   onSingleUserDisconnect(reasonCode, reason JSON), the callback BaseConnectService handles
 *   as a user disconnect; it returns a JSON of what it closed.
 * - nativeSetFileDescription / nativeHandleReadTunnel / nativeSendPacket accept the tunnel and
 *   return at once: no packet is routed, the tunnel is no real network here.
 * - nativeXhttpConfig would decode a hidden remote-config value: it answers "".
 * - nativeQueryConnect answers the session figures (no traffic is counted: bytes stay 0).
 * - nativeInitLogSys / nativeLog append the log lines to the given log file.
 */
#include <jni.h>

#include <arpa/inet.h>
#include <errno.h>
#include <fcntl.h>
#include <netdb.h>
#include <netinet/in.h>
#include <poll.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/types.h>
#include <time.h>
#include <unistd.h>

#define CONNECT_TIMEOUT_MS 8000
#define TUNNEL_MTU "1360"
/* The address the tunnel interface is given (setVirtualFiles: addAddress(.., 24)); nothing is
 * ever sent to it. */
#define TUNNEL_ADDRESS "10.8.0.2"

enum { STATE_IDLE = 0, STATE_CONNECTING = 1, STATE_CONNECTED = 2 };

typedef struct client {
    pthread_mutex_t lock;
    jobject obj;           /* global reference to the VPNClient */
    int state;
    int generation;        /* bumped by reset and disconnect: older threads drop their results */
    int pending;           /* channel threads still connecting */
    int sock;              /* socket of the connected session, -1 when none */
    long long tag;         /* connect tag of the current attempt */
    time_t connected_at;
    char session[64];
    char bind_ip[64];
    char *config;
    int tun_fd;
    int http_domains;
} client_t;

typedef struct channel {
    client_t *client;
    int generation;
    int fd;
    char host[256];
    int port;
    long long tag;
    long long cookie;
    char *ip_json;
} channel_t;

static JavaVM *g_vm;
static pthread_mutex_t g_log_lock = PTHREAD_MUTEX_INITIALIZER;
static FILE *g_log;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void) reserved;
    g_vm = vm;
    return JNI_VERSION_1_6;
}

static client_t *client_of(jlong ptr) {
    return (client_t *) (intptr_t) ptr;
}

static char *dup_jstring(JNIEnv *env, jstring s) {
    if (s == NULL) {
        return NULL;
    }
    const char *utf = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = strdup(utf != NULL ? utf : "");
    if (utf != NULL) {
        (*env)->ReleaseStringUTFChars(env, s, utf);
    }
    return copy;
}

static void clear_exception(JNIEnv *env) {
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
}

/* Value of "key" in a flat JSON object, string or number, copied into out; 0 when absent. */
static int json_value(const char *json, const char *key, char *out, size_t size) {
    char pattern[64];
    snprintf(pattern, sizeof pattern, "\"%s\"", key);
    const char *p = json != NULL ? strstr(json, pattern) : NULL;
    if (p == NULL || size == 0) {
        return 0;
    }
    p += strlen(pattern);
    while (*p == ' ' || *p == '\t' || *p == '\n' || *p == '\r') p++;
    if (*p != ':') return 0;
    p++;
    while (*p == ' ' || *p == '\t' || *p == '\n' || *p == '\r') p++;
    size_t n = 0;
    if (*p == '"') {
        p++;
        while (*p != '\0' && *p != '"' && n + 1 < size) out[n++] = *p++;
    } else {
        while (*p != '\0' && *p != ',' && *p != '}' && *p != ' ' && n + 1 < size) out[n++] = *p++;
    }
    out[n] = '\0';
    return n > 0 && strcmp(out, "null") != 0;
}

static void log_line(const char *text) {
    pthread_mutex_lock(&g_log_lock);
    if (g_log != NULL) {
        fputs(text, g_log);
        fputc('\n', g_log);
        fflush(g_log);
    }
    pthread_mutex_unlock(&g_log_lock);
}

static int connect_with_timeout(int fd, const struct sockaddr *addr, socklen_t len) {
    int flags = fcntl(fd, F_GETFL, 0);
    fcntl(fd, F_SETFL, flags | O_NONBLOCK);
    int rc = connect(fd, addr, len);
    if (rc != 0 && errno == EINPROGRESS) {
        struct pollfd pfd = {fd, POLLOUT, 0};
        rc = poll(&pfd, 1, CONNECT_TIMEOUT_MS);
        if (rc == 0) {
            errno = ETIMEDOUT;
            rc = -1;
        } else if (rc > 0) {
            int err = 0;
            socklen_t elen = sizeof err;
            getsockopt(fd, SOL_SOCKET, SO_ERROR, &err, &elen);
            if (err != 0) {
                errno = err;
                rc = -1;
            } else {
                rc = 0;
            }
        }
    }
    fcntl(fd, F_SETFL, flags);
    return rc;
}

static void call_void(JNIEnv *env, jobject obj, const char *name, const char *sig, ...) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jmethodID mid = (*env)->GetMethodID(env, cls, name, sig);
    if (mid != NULL) {
        va_list args;
        va_start(args, sig);
        (*env)->CallVoidMethodV(env, obj, mid, args);
        va_end(args);
    }
    clear_exception(env);
    (*env)->DeleteLocalRef(env, cls);
}

static void channel_free(channel_t *ch) {
    free(ch->ip_json);
    free(ch);
}

/* Reports a failed channel; onDisconnect only when no channel of the attempt is left. */
static void channel_failed(JNIEnv *env, channel_t *ch, int err) {
    client_t *c = ch->client;
    int report = 0;
    pthread_mutex_lock(&c->lock);
    if (ch->generation == c->generation) {
        c->pending--;
        if (c->pending <= 0 && c->state != STATE_CONNECTED) {
            c->pending = 0;
            c->state = STATE_IDLE;
            report = 1;
        }
    }
    pthread_mutex_unlock(&c->lock);
    if (report) {
        char reason[512];
        snprintf(reason, sizeof reason, "connect %s:%d failed: %s", ch->host, ch->port, strerror(err));
        log_line(reason);
        jstring jreason = (*env)->NewStringUTF(env, reason);
        call_void(env, c->obj, "onDisconnect", "(ILjava/lang/String;J)V", (jint) -err, jreason, (jlong) ch->tag);
        (*env)->DeleteLocalRef(env, jreason);
    }
}

static void *channel_run(void *arg) {
    channel_t *ch = (channel_t *) arg;
    client_t *c = ch->client;
    JNIEnv *env = NULL;
    if ((*g_vm)->AttachCurrentThread(g_vm, (void **) &env, NULL) != JNI_OK) {
        close(ch->fd);
        channel_free(ch);
        return NULL;
    }

    jstring jhost = (*env)->NewStringUTF(env, ch->host);
    call_void(env, c->obj, "onSingleExcuteConnect", "(Ljava/lang/String;I)V", jhost, (jint) ch->fd);
    (*env)->DeleteLocalRef(env, jhost);

    int err = 0;
    struct addrinfo hints, *res = NULL;
    memset(&hints, 0, sizeof hints);
    hints.ai_family = AF_INET;
    hints.ai_socktype = SOCK_STREAM;
    char port_text[16];
    snprintf(port_text, sizeof port_text, "%d", ch->port);
    int gai = getaddrinfo(ch->host, port_text, &hints, &res);
    if (gai != 0 || res == NULL) {
        err = EHOSTUNREACH;
    } else {
        pthread_mutex_lock(&c->lock);
        char bind_ip[64];
        snprintf(bind_ip, sizeof bind_ip, "%s", c->bind_ip);
        pthread_mutex_unlock(&c->lock);
        if (bind_ip[0] != '\0' && strcmp(bind_ip, "0.0.0.0") != 0) {
            struct sockaddr_in local;
            memset(&local, 0, sizeof local);
            local.sin_family = AF_INET;
            if (inet_pton(AF_INET, bind_ip, &local.sin_addr) == 1) {
                bind(ch->fd, (struct sockaddr *) &local, sizeof local);
            }
        }
        if (connect_with_timeout(ch->fd, res->ai_addr, res->ai_addrlen) != 0) {
            err = errno != 0 ? errno : ECONNREFUSED;
        }
    }
    if (res != NULL) {
        freeaddrinfo(res);
    }

    if (err != 0) {
        close(ch->fd);
        channel_failed(env, ch, err);
        channel_free(ch);
        (*g_vm)->DetachCurrentThread(g_vm);
        return NULL;
    }

    int first = 0;
    int current = 0;
    pthread_mutex_lock(&c->lock);
    if (ch->generation == c->generation) {
        current = 1;
        c->pending--;
        if (c->state != STATE_CONNECTED) {
            c->state = STATE_CONNECTED;
            c->sock = ch->fd;
            c->connected_at = time(NULL);
            first = 1;
        }
    }
    pthread_mutex_unlock(&c->lock);
    if (!current) {
        close(ch->fd);
        channel_free(ch);
        (*g_vm)->DetachCurrentThread(g_vm);
        return NULL;
    }

    /* The client address as the server sees it, and the server's address. */
    struct sockaddr_in self, peer;
    socklen_t slen = sizeof self, plen = sizeof peer;
    char public_ip[INET_ADDRSTRLEN] = "0.0.0.0";
    uint32_t xip = 0;
    if (getsockname(ch->fd, (struct sockaddr *) &self, &slen) == 0) {
        inet_ntop(AF_INET, &self.sin_addr, public_ip, sizeof public_ip);
    }
    if (getpeername(ch->fd, (struct sockaddr *) &peer, &plen) == 0) {
        xip = ntohl(peer.sin_addr.s_addr);
    }
    const char *extra = "{\"MTU\":\"" TUNNEL_MTU "\",\"err_code\":0}";
    char line[512];
    snprintf(line, sizeof line, "connected %s:%d tag %lld client %s", ch->host, ch->port, ch->tag, public_ip);
    log_line(line);

    jstring jjson = (*env)->NewStringUTF(env, ch->ip_json != NULL ? ch->ip_json : "");
    jstring jpublic = (*env)->NewStringUTF(env, public_ip);
    jstring jprivate = (*env)->NewStringUTF(env, TUNNEL_ADDRESS);
    jstring jextra = (*env)->NewStringUTF(env, extra);
    call_void(env, c->obj, "onSingleConnect",
              "(ILjava/lang/String;JLjava/lang/String;Ljava/lang/String;JLjava/lang/String;J)V",
              (jint) 0, jjson, (jlong) xip, jpublic, jprivate, (jlong) ch->cookie, jextra, (jlong) ch->tag);
    if (first) {
        call_void(env, c->obj, "onConnect",
                  "(IJLjava/lang/String;Ljava/lang/String;JLjava/lang/String;J)V",
                  (jint) 0, (jlong) xip, jpublic, jprivate, (jlong) ch->cookie, jextra, (jlong) ch->tag);
    }
    (*env)->DeleteLocalRef(env, jjson);
    (*env)->DeleteLocalRef(env, jpublic);
    (*env)->DeleteLocalRef(env, jprivate);
    (*env)->DeleteLocalRef(env, jextra);

    if (!first) {
        /* Another channel already carries the session. */
        close(ch->fd);
        channel_free(ch);
        (*g_vm)->DetachCurrentThread(g_vm);
        return NULL;
    }

    /* The session lasts while the server keeps the connection open. */
    char buf[4096];
    ssize_t n;
    do {
        n = recv(ch->fd, buf, sizeof buf, 0);
    } while (n > 0 || (n < 0 && errno == EINTR));
    int recv_err = n < 0 ? errno : 0;

    int dropped = 0;
    pthread_mutex_lock(&c->lock);
    if (ch->generation == c->generation && c->sock == ch->fd) {
        c->state = STATE_IDLE;
        c->sock = -1;
        dropped = 1;
    }
    pthread_mutex_unlock(&c->lock);
    close(ch->fd);
    if (dropped) {
        int code = recv_err != 0 ? -recv_err : -ECONNRESET;
        char reason[512];
        snprintf(reason, sizeof reason, "server %s:%d closed the session%s%s", ch->host, ch->port,
                 recv_err != 0 ? ": " : "", recv_err != 0 ? strerror(recv_err) : "");
        log_line(reason);
        jstring jreason = (*env)->NewStringUTF(env, reason);
        call_void(env, c->obj, "onDisconnect", "(ILjava/lang/String;J)V", (jint) code, jreason, (jlong) ch->tag);
        (*env)->DeleteLocalRef(env, jreason);
    }
    channel_free(ch);
    (*g_vm)->DetachCurrentThread(g_vm);
    return NULL;
}

/* Starts one channel to host:port; returns its socket, or -1. */
static int start_channel(client_t *c, const char *host, int port, long long tag, long long cookie, const char *ip_json) {
    int fd = socket(AF_INET, SOCK_STREAM, 0);
    if (fd < 0) {
        return -1;
    }
    channel_t *ch = (channel_t *) calloc(1, sizeof *ch);
    ch->client = c;
    ch->fd = fd;
    snprintf(ch->host, sizeof ch->host, "%s", host);
    ch->port = port;
    ch->tag = tag;
    ch->cookie = cookie;
    ch->ip_json = ip_json != NULL ? strdup(ip_json) : NULL;

    pthread_mutex_lock(&c->lock);
    ch->generation = c->generation;
    c->tag = tag;
    c->pending++;
    if (c->state == STATE_IDLE) {
        c->state = STATE_CONNECTING;
    }
    pthread_mutex_unlock(&c->lock);

    pthread_t thread;
    if (pthread_create(&thread, NULL, channel_run, ch) != 0) {
        pthread_mutex_lock(&c->lock);
        c->pending--;
        if (c->pending <= 0 && c->state == STATE_CONNECTING) {
            c->pending = 0;
            c->state = STATE_IDLE;
        }
        pthread_mutex_unlock(&c->lock);
        close(fd);
        channel_free(ch);
        return -1;
    }
    pthread_detach(thread);
    return fd;
}

/* Server address and port of an ip JSON (see the header). */
static int server_of(const char *ip_json, char *host, size_t host_size) {
    static const char *port_keys[] = {"tcpPort", "sslPort", "tlsPort", "httpsPort", "httpPort",
                                      "xtcpPort", "ssl1Port", "ssl2Port", "port"};
    if (!json_value(ip_json, "ip", host, host_size) && !json_value(ip_json, "domain", host, host_size)) {
        return -1;
    }
    char value[64];
    for (size_t i = 0; i < sizeof port_keys / sizeof port_keys[0]; i++) {
        if (json_value(ip_json, port_keys[i], value, sizeof value)) {
            int port = atoi(value);
            if (port > 0) {
                return port;
            }
        }
    }
    return -1;
}

JNIEXPORT void JNICALL Java_me_elrania_app_vpn_vpn_VPNClient_nativeInit(JNIEnv *env, jobject obj) {
    client_t *c = (client_t *) calloc(1, sizeof *c);
    pthread_mutex_init(&c->lock, NULL);
    c->obj = (*env)->NewGlobalRef(env, obj);
    c->sock = -1;
    c->tun_fd = -1;
    jclass cls = (*env)->GetObjectClass(env, obj);
    jfieldID fid = (*env)->GetFieldID(env, cls, "mPtr", "J");
    if (fid != NULL) {
        (*env)->SetLongField(env, obj, fid, (jlong) (intptr_t) c);
    }
    clear_exception(env);
    (*env)->DeleteLocalRef(env, cls);
}

JNIEXPORT void JNICALL Java_me_elrania_app_vpn_vpn_VPNClient_nativeUnit(JNIEnv *env, jobject obj) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jfieldID fid = (*env)->GetFieldID(env, cls, "mPtr", "J");
    (*env)->DeleteLocalRef(env, cls);
    if (fid == NULL) {
        clear_exception(env);
        return;
    }
    client_t *c = client_of((*env)->GetLongField(env, obj, fid));
    if (c == NULL) {
        return;
    }
    (*env)->SetLongField(env, obj, fid, (jlong) 0);
    /* Channel threads may still hold the state: it is ended, not freed. */
    pthread_mutex_lock(&c->lock);
    c->generation++;
    c->state = STATE_IDLE;
    c->pending = 0;
    if (c->sock >= 0) {
        shutdown(c->sock, SHUT_RDWR);
        c->sock = -1;
    }
    pthread_mutex_unlock(&c->lock);
}

JNIEXPORT jstring JNICALL Java_me_elrania_app_vpn_vpn_VPNClient_nativeResetConnectSenssion(JNIEnv *env, jobject obj, jlong ptr, jboolean debug) {
    (void) obj;
    (void) debug;
    client_t *c = client_of(ptr);
    pthread_mutex_lock(&c->lock);
    c->generation++;
    c->state = STATE_IDLE;
    c->pending = 0;
    if (c->sock >= 0) {
        shutdown(c->sock, SHUT_RDWR);
        c->sock = -1;
    }
    struct timespec now;
    clock_gettime(CLOCK_REALTIME, &now);
    snprintf(c->session, sizeof c->session, "%08lx%08lx%04x", (unsigned long) now.tv_sec,
             (unsigned long) now.tv_nsec, (unsigned) (rand() & 0xffff));
    jstring session = (*env)->NewStringUTF(env, c->session);
    pthread_mutex_unlock(&c->lock);
    return session;
}

JNIEXPORT void JNICALL Java_me_elrania_app_vpn_vpn_VPNClient_nativeSetFileDescription(JNIEnv *env, jobject obj, jlong ptr, jint fd) {
    (void) env;
    (void) obj;
    client_t *c = client_of(ptr);
    pthread_mutex_lock(&c->lock);
    c->tun_fd = fd;
    pthread_mutex_unlock(&c->lock);
}

JNIEXPORT jint JNICALL Java_me_elrania_app_vpn_vpn_VPNClient_nativeSendPacket(JNIEnv *env, jobject obj, jlong ptr, jbyteArray packet, jint len) {
    (void) env;
    (void) obj;
    (void) ptr;
    (void) packet;
    return len;
}

JNIEXPORT jint JNICALL Java_me_elrania_app_vpn_vpn_VPNClient_nativeHandleReadTunnel(JNIEnv *env, jobject obj, jlong ptr) {
    (void) env;
    (void) obj;
    (void) ptr;
    return 0;
}

JNIEXPORT jboolean JNICALL Java_me_elrania_app_vpn_vpn_VPNClient_nativeSetConnectConfig(JNIEnv *env, jobject obj, jlong ptr, jstring config) {
    (void) obj;
    client_t *c = client_of(ptr);
    char *copy = dup_jstring(env, config);
    pthread_mutex_lock(&c->lock);
    free(c->config);
    c->config = copy;
    pthread_mutex_unlock(&c->lock);
    return copy != NULL && copy[0] != '\0' ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_me_elrania_app_vpn_vpn_VPNClient_nativeSetLocalBindIpAdress(JNIEnv *env, jobject obj, jlong ptr, jstring ip) {
    (void) obj;
    client_t *c = client_of(ptr);
    char *copy = dup_jstring(env, ip);
    pthread_mutex_lock(&c->lock);
    snprintf(c->bind_ip, sizeof c->bind_ip, "%s", copy != NULL ? copy : "");
    pthread_mutex_unlock(&c->lock);
    free(copy);
}

JNIEXPORT jint JNICALL Java_me_elrania_app_vpn_vpn_VPNClient_nativeLog(JNIEnv *env, jclass cls, jstring info) {
    (void) cls;
    char *text = dup_jstring(env, info);
    if (text != NULL) {
        log_line(text);
        free(text);
    }
    return 0;
}

JNIEXPORT void JNICALL Java_me_elrania_app_vpn_vpn_VPNClient_nativeInitLogSys(JNIEnv *env, jclass cls, jstring path, jint level) {
    (void) cls;
    (void) level;
    char *file = dup_jstring(env, path);
    pthread_mutex_lock(&g_log_lock);
    if (g_log != NULL) {
        fclose(g_log);
        g_log = NULL;
    }
    if (file != NULL && file[0] != '\0') {
        g_log = fopen(file, "a");
    }
    pthread_mutex_unlock(&g_log_lock);
    free(file);
}

JNIEXPORT jint JNICALL Java_me_elrania_app_vpn_vpn_VPNClient_nativeQueryMconnectStatus(JNIEnv *env, jobject obj, jlong ptr) {
    (void) env;
    (void) obj;
    client_t *c = client_of(ptr);
    pthread_mutex_lock(&c->lock);
    int state = c->state;
    pthread_mutex_unlock(&c->lock);
    return state;
}

JNIEXPORT jstring JNICALL Java_me_elrania_app_vpn_vpn_VPNClient_nativeXhttpConfig(JNIEnv *env, jobject obj, jbyteArray config) {
    (void) obj;
    (void) config;
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jobject JNICALL Java_me_elrania_app_vpn_vpn_VPNClient_nativeConnect(JNIEnv *env, jobject obj, jlong ptr, jstring path,
        jintArray ports, jintArray connectTag, jintArray ipAddress, jintArray privateIp, jintArray vlanId, jintArray netmask,
        jintArray uploadSpeed, jintArray downloadSpeed, jintArray uploadTraffic, jlong cookie, jstring token,
        jstring containerName, jstring platformType, jint appId) {
    (void) obj; (void) path; (void) privateIp; (void) vlanId; (void) netmask; (void) uploadSpeed;
    (void) downloadSpeed; (void) uploadTraffic; (void) token; (void) containerName; (void) platformType;
    client_t *c = client_of(ptr);
    jclass list_cls = (*env)->FindClass(env, "java/util/ArrayList");
    jobject list = (*env)->NewObject(env, list_cls, (*env)->GetMethodID(env, list_cls, "<init>", "()V"));
    jmethodID add = (*env)->GetMethodID(env, list_cls, "add", "(Ljava/lang/Object;)Z");
    jclass int_cls = (*env)->FindClass(env, "java/lang/Integer");
    jmethodID value_of = (*env)->GetStaticMethodID(env, int_cls, "valueOf", "(I)Ljava/lang/Integer;");
    jsize count = ipAddress != NULL ? (*env)->GetArrayLength(env, ipAddress) : 0;
    jsize port_count = ports != NULL ? (*env)->GetArrayLength(env, ports) : 0;
    jsize tag_count = connectTag != NULL ? (*env)->GetArrayLength(env, connectTag) : 0;
    jint *ips = count > 0 ? (*env)->GetIntArrayElements(env, ipAddress, NULL) : NULL;
    jint *port_values = port_count > 0 ? (*env)->GetIntArrayElements(env, ports, NULL) : NULL;
    jint *tags = tag_count > 0 ? (*env)->GetIntArrayElements(env, connectTag, NULL) : NULL;
    for (jsize i = 0; i < count && i < port_count; i++) {
        /* Addresses as a.b.c.d = a << 24 | b << 16 | c << 8 | d. */
        uint32_t a = (uint32_t) ips[i];
        char host[INET_ADDRSTRLEN];
        snprintf(host, sizeof host, "%u.%u.%u.%u", (a >> 24) & 0xff, (a >> 16) & 0xff, (a >> 8) & 0xff, a & 0xff);
        char json[128];
        snprintf(json, sizeof json, "{\"ip\":\"%s\",\"tcpPort\":\"%d\"}", host, (int) port_values[i]);
        long long tag = i < tag_count ? tags[i] : appId;
        int fd = start_channel(c, host, (int) port_values[i], tag, (long long) cookie, json);
        jobject boxed = (*env)->CallStaticObjectMethod(env, int_cls, value_of, (jint) fd);
        (*env)->CallBooleanMethod(env, list, add, boxed);
        (*env)->DeleteLocalRef(env, boxed);
    }
    if (ips != NULL) (*env)->ReleaseIntArrayElements(env, ipAddress, ips, JNI_ABORT);
    if (port_values != NULL) (*env)->ReleaseIntArrayElements(env, ports, port_values, JNI_ABORT);
    if (tags != NULL) (*env)->ReleaseIntArrayElements(env, connectTag, tags, JNI_ABORT);
    return list;
}

JNIEXPORT jint JNICALL Java_me_elrania_app_vpn_vpn_VPNClient_nativeConnectSingle(JNIEnv *env, jobject obj, jlong ptr, jstring path, jint port,
        jstring ipAddress, jlong connectTag, jstring ovpnFilePath, jstring token, jstring containerName, jint appId) {
    (void) obj; (void) ipAddress; (void) ovpnFilePath; (void) token; (void) containerName; (void) appId;
    client_t *c = client_of(ptr);
    char *host = dup_jstring(env, path);
    if (host == NULL) {
        return -1;
    }
    char json[384];
    snprintf(json, sizeof json, "{\"ip\":\"%s\",\"tcpPort\":\"%d\"}", host, (int) port);
    int fd = start_channel(c, host, (int) port, (long long) connectTag, 0, json);
    free(host);
    return fd;
}

JNIEXPORT jint JNICALL Java_me_elrania_app_vpn_vpn_VPNClient_nativeConnectChannel(JNIEnv *env, jobject obj, jlong ptr, jstring ipJson, jint mode,
        jlong cookie, jstring configName, jstring token, jstring containerName, jint tag) {
    (void) obj; (void) mode; (void) configName; (void) token; (void) containerName;
    client_t *c = client_of(ptr);
    char *json = dup_jstring(env, ipJson);
    char host[256];
    int port = server_of(json, host, sizeof host);
    int fd = -1;
    if (port > 0) {
        fd = start_channel(c, host, port, (long long) tag, (long long) cookie, json);
    } else {
        log_line("nativeConnectChannel: no server address or port in the ip json");
    }
    free(json);
    return fd;
}

JNIEXPORT jstring JNICALL Java_me_elrania_app_vpn_vpn_VPNClient_nativeDisconnect(JNIEnv *env, jobject obj, jlong ptr, jint reasonCode, jstring reason) {
    client_t *c = client_of(ptr);
    pthread_mutex_lock(&c->lock);
    int state = c->state;
    int active = state != STATE_IDLE || c->pending > 0;
    long long duration = state == STATE_CONNECTED ? (long long) (time(NULL) - c->connected_at) : 0;
    c->generation++;
    c->state = STATE_IDLE;
    c->pending = 0;
    if (c->sock >= 0) {
        shutdown(c->sock, SHUT_RDWR);
        c->sock = -1;
    }
    pthread_mutex_unlock(&c->lock);

    char *why = dup_jstring(env, reason);
    for (char *p = why; p != NULL && *p != '\0'; p++) {
        if (*p == '"' || *p == '\\' || (unsigned char) *p < 0x20) {
            *p = '\'';
        }
    }
    char result[768];
    snprintf(result, sizeof result,
             "{\"code\":%d,\"reason\":\"%.256s\",\"closed\":\"%s\",\"duration\":%lld}",
             (int) reasonCode, why != NULL ? why : "",
             state == STATE_CONNECTED ? "session" : (active ? "attempt" : "none"), duration);
    free(why);
    log_line(result);
    if (active) {
        jstring jmsg = (*env)->NewStringUTF(env, result);
        call_void(env, obj, "onSingleUserDisconnect", "(ILjava/lang/String;)V", reasonCode, jmsg);
        (*env)->DeleteLocalRef(env, jmsg);
    }
    return (*env)->NewStringUTF(env, result);
}

JNIEXPORT jstring JNICALL Java_me_elrania_app_vpn_vpn_VPNClient_nativeQueryConnect(JNIEnv *env, jobject obj, jlong ptr) {
    (void) obj;
    client_t *c = client_of(ptr);
    pthread_mutex_lock(&c->lock);
    long long duration = c->state == STATE_CONNECTED ? (long long) (time(NULL) - c->connected_at) : 0;
    pthread_mutex_unlock(&c->lock);
    char detail[160];
    snprintf(detail, sizeof detail,
             "{\"recv_data_bytes\":0,\"send_data_bytes\":0,\"user_senssion_duration\":%lld}", duration);
    return (*env)->NewStringUTF(env, detail);
}

JNIEXPORT void JNICALL Java_me_elrania_app_vpn_vpn_VPNClient_nativeSetHttpDomains(JNIEnv *env, jobject obj, jlong ptr, jobjectArray urls) {
    (void) obj;
    client_t *c = client_of(ptr);
    pthread_mutex_lock(&c->lock);
    c->http_domains = urls != NULL ? (*env)->GetArrayLength(env, urls) : 0;
    pthread_mutex_unlock(&c->lock);
}
