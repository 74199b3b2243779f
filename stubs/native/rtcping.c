/*
 * Stand-in for librtcping, the native ping library that
 * me.elrania.app.vpn.rtcping.RtcPingClient loads with System.loadLibrary("rtcping").
 * Written from the Java side (RtcPingClient):
 *
 * - nativeCreateRtcPingClient keeps a client (its global reference and the best server found
 *   per key) and puts its handle into RtcPingClient.mPtr (an int: a slot number, not an address);
 *   nativeDestroyRtcPingClient frees it.
 * - nativePing(ptr, key, servers) measures, on a thread attached to the JVM, a real TCP connect
 *   time to each server ("host" or "host:port", port 443 when none is given), keeps the fastest
 *   under the key and calls onGetBestServer(key, bestServer or null, ArrayList<PingDetail>),
 *   each PingDetail holding the server and its time in ms (-1 when it could not be reached).
 * - nativeGetBestServer(ptr, key) answers the fastest server of the key's last ping, or null.
 */
#include <jni.h>

#include <errno.h>
#include <fcntl.h>
#include <netdb.h>
#include <poll.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <time.h>
#include <unistd.h>

#define MAX_CLIENTS 64
#define DEFAULT_PORT "443"
#define PING_TIMEOUT_MS 3000

typedef struct best {
    char *key;
    char *server;
    struct best *next;
} best_t;

typedef struct ping_client {
    jobject obj;
    best_t *best;
} ping_client_t;

typedef struct ping_job {
    int slot;
    char *key;
    int count;
    char **servers;
} ping_job_t;

static JavaVM *g_vm;
static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static ping_client_t *g_clients[MAX_CLIENTS + 1];

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void) reserved;
    g_vm = vm;
    return JNI_VERSION_1_6;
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

static long long now_ms(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (long long) ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

/* TCP connect time to "host[:port]" in ms, or -1. */
static int ping_server(const char *server) {
    char host[256];
    const char *port = DEFAULT_PORT;
    snprintf(host, sizeof host, "%s", server);
    char *colon = strrchr(host, ':');
    if (colon != NULL && strchr(host, ':') == colon) {
        *colon = '\0';
        port = colon + 1;
    }
    struct addrinfo hints, *res = NULL;
    memset(&hints, 0, sizeof hints);
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(host, port, &hints, &res) != 0 || res == NULL) {
        return -1;
    }
    int fd = socket(res->ai_family, SOCK_STREAM, 0);
    if (fd < 0) {
        freeaddrinfo(res);
        return -1;
    }
    fcntl(fd, F_SETFL, fcntl(fd, F_GETFL, 0) | O_NONBLOCK);
    long long start = now_ms();
    int rc = connect(fd, res->ai_addr, res->ai_addrlen);
    if (rc != 0 && errno == EINPROGRESS) {
        struct pollfd pfd = {fd, POLLOUT, 0};
        rc = poll(&pfd, 1, PING_TIMEOUT_MS) == 1 ? 0 : -1;
        if (rc == 0) {
            int err = 0;
            socklen_t len = sizeof err;
            getsockopt(fd, SOL_SOCKET, SO_ERROR, &err, &len);
            rc = err == 0 ? 0 : -1;
        }
    }
    int rtt = rc == 0 ? (int) (now_ms() - start) : -1;
    close(fd);
    freeaddrinfo(res);
    return rtt;
}

static void set_best(ping_client_t *c, const char *key, const char *server) {
    best_t *b;
    for (b = c->best; b != NULL; b = b->next) {
        if (strcmp(b->key, key) == 0) {
            break;
        }
    }
    if (b == NULL) {
        b = (best_t *) calloc(1, sizeof *b);
        b->key = strdup(key);
        b->next = c->best;
        c->best = b;
    }
    free(b->server);
    b->server = server != NULL ? strdup(server) : NULL;
}

static void free_job(ping_job_t *job) {
    for (int i = 0; i < job->count; i++) {
        free(job->servers[i]);
    }
    free(job->servers);
    free(job->key);
    free(job);
}

static void *ping_run(void *arg) {
    ping_job_t *job = (ping_job_t *) arg;
    int *rtts = (int *) calloc(job->count > 0 ? job->count : 1, sizeof(int));
    int best = -1;
    for (int i = 0; i < job->count; i++) {
        rtts[i] = ping_server(job->servers[i]);
        if (rtts[i] >= 0 && (best < 0 || rtts[i] < rtts[best])) {
            best = i;
        }
    }
    const char *best_server = best >= 0 ? job->servers[best] : NULL;

    jobject obj = NULL;
    pthread_mutex_lock(&g_lock);
    ping_client_t *c = g_clients[job->slot];
    if (c != NULL) {
        set_best(c, job->key, best_server);
    }
    JNIEnv *env = NULL;
    int attached = c != NULL && (*g_vm)->AttachCurrentThread(g_vm, (void **) &env, NULL) == JNI_OK;
    if (attached) {
        obj = (*env)->NewLocalRef(env, c->obj);
    }
    pthread_mutex_unlock(&g_lock);

    if (attached && obj != NULL) {
        jclass list_cls = (*env)->FindClass(env, "java/util/ArrayList");
        jobject list = (*env)->NewObject(env, list_cls, (*env)->GetMethodID(env, list_cls, "<init>", "()V"));
        jmethodID add = (*env)->GetMethodID(env, list_cls, "add", "(Ljava/lang/Object;)Z");
        jclass client_cls = (*env)->GetObjectClass(env, obj);
        jobject loader = NULL;
        jclass detail_cls = NULL;
        /* PingDetail is loaded through RtcPingClient's class loader (FindClass on an attached
         * thread only sees the system loader). */
        jclass class_cls = (*env)->FindClass(env, "java/lang/Class");
        jmethodID get_loader = (*env)->GetMethodID(env, class_cls, "getClassLoader", "()Ljava/lang/ClassLoader;");
        loader = (*env)->CallObjectMethod(env, client_cls, get_loader);
        if (loader != NULL) {
            jclass loader_cls = (*env)->FindClass(env, "java/lang/ClassLoader");
            jmethodID load = (*env)->GetMethodID(env, loader_cls, "loadClass", "(Ljava/lang/String;)Ljava/lang/Class;");
            jstring name = (*env)->NewStringUTF(env, "me.elrania.app.vpn.rtcping.PingDetail");
            detail_cls = (jclass) (*env)->CallObjectMethod(env, loader, load, name);
            clear_exception(env);
        }
        if (detail_cls != NULL) {
            jmethodID ctor = (*env)->GetMethodID(env, detail_cls, "<init>", "(Ljava/lang/String;I)V");
            for (int i = 0; i < job->count && ctor != NULL; i++) {
                jstring server = (*env)->NewStringUTF(env, job->servers[i]);
                jobject detail = (*env)->NewObject(env, detail_cls, ctor, server, (jint) rtts[i]);
                (*env)->CallBooleanMethod(env, list, add, detail);
                (*env)->DeleteLocalRef(env, detail);
                (*env)->DeleteLocalRef(env, server);
            }
        }
        clear_exception(env);
        jmethodID on_best = (*env)->GetMethodID(env, client_cls, "onGetBestServer",
                                                "(Ljava/lang/String;Ljava/lang/String;Ljava/util/ArrayList;)V");
        if (on_best != NULL) {
            jstring jkey = (*env)->NewStringUTF(env, job->key);
            jstring jbest = best_server != NULL ? (*env)->NewStringUTF(env, best_server) : NULL;
            (*env)->CallVoidMethod(env, obj, on_best, jkey, jbest, list);
        }
        clear_exception(env);
    }
    if (attached) {
        (*g_vm)->DetachCurrentThread(g_vm);
    }
    free(rtts);
    free_job(job);
    return NULL;
}

JNIEXPORT void JNICALL Java_me_elrania_app_vpn_rtcping_RtcPingClient_nativeCreateRtcPingClient(JNIEnv *env, jobject obj) {
    int slot = 0;
    pthread_mutex_lock(&g_lock);
    for (int i = 1; i <= MAX_CLIENTS; i++) {
        if (g_clients[i] == NULL) {
            slot = i;
            g_clients[i] = (ping_client_t *) calloc(1, sizeof(ping_client_t));
            g_clients[i]->obj = (*env)->NewGlobalRef(env, obj);
            break;
        }
    }
    pthread_mutex_unlock(&g_lock);
    jclass cls = (*env)->GetObjectClass(env, obj);
    jfieldID fid = (*env)->GetFieldID(env, cls, "mPtr", "I");
    if (fid != NULL) {
        (*env)->SetIntField(env, obj, fid, (jint) slot);
    }
    clear_exception(env);
    (*env)->DeleteLocalRef(env, cls);
}

JNIEXPORT void JNICALL Java_me_elrania_app_vpn_rtcping_RtcPingClient_nativeDestroyRtcPingClient(JNIEnv *env, jobject obj, jint ptr) {
    (void) obj;
    if (ptr < 1 || ptr > MAX_CLIENTS) {
        return;
    }
    pthread_mutex_lock(&g_lock);
    ping_client_t *c = g_clients[ptr];
    g_clients[ptr] = NULL;
    pthread_mutex_unlock(&g_lock);
    if (c != NULL) {
        (*env)->DeleteGlobalRef(env, c->obj);
        while (c->best != NULL) {
            best_t *next = c->best->next;
            free(c->best->key);
            free(c->best->server);
            free(c->best);
            c->best = next;
        }
        free(c);
    }
}

JNIEXPORT void JNICALL Java_me_elrania_app_vpn_rtcping_RtcPingClient_nativePing(JNIEnv *env, jobject obj, jint ptr, jstring key, jobject serverIps) {
    (void) obj;
    if (ptr < 1 || ptr > MAX_CLIENTS) {
        return;
    }
    ping_job_t *job = (ping_job_t *) calloc(1, sizeof *job);
    job->slot = ptr;
    job->key = dup_jstring(env, key);
    if (job->key == NULL) {
        job->key = strdup("");
    }
    if (serverIps != NULL) {
        jclass list_cls = (*env)->GetObjectClass(env, serverIps);
        jmethodID size = (*env)->GetMethodID(env, list_cls, "size", "()I");
        jmethodID get = (*env)->GetMethodID(env, list_cls, "get", "(I)Ljava/lang/Object;");
        int n = (*env)->CallIntMethod(env, serverIps, size);
        job->servers = (char **) calloc(n > 0 ? n : 1, sizeof(char *));
        for (int i = 0; i < n; i++) {
            jstring s = (jstring) (*env)->CallObjectMethod(env, serverIps, get, i);
            char *server = dup_jstring(env, s);
            if (server != NULL) {
                job->servers[job->count++] = server;
            }
            (*env)->DeleteLocalRef(env, s);
        }
        (*env)->DeleteLocalRef(env, list_cls);
    }
    clear_exception(env);
    pthread_t thread;
    if (pthread_create(&thread, NULL, ping_run, job) != 0) {
        free_job(job);
        return;
    }
    pthread_detach(thread);
}

JNIEXPORT jstring JNICALL Java_me_elrania_app_vpn_rtcping_RtcPingClient_nativeGetBestServer(JNIEnv *env, jobject obj, jint ptr, jstring key) {
    (void) obj;
    if (ptr < 1 || ptr > MAX_CLIENTS) {
        return NULL;
    }
    char *k = dup_jstring(env, key);
    jstring result = NULL;
    pthread_mutex_lock(&g_lock);
    ping_client_t *c = g_clients[ptr];
    if (c != NULL && k != NULL) {
        for (best_t *b = c->best; b != NULL; b = b->next) {
            if (strcmp(b->key, k) == 0) {
                if (b->server != NULL) {
                    result = (*env)->NewStringUTF(env, b->server);
                }
                break;
            }
        }
    }
    pthread_mutex_unlock(&g_lock);
    free(k);
    return result;
}
