/*
 * Stand-in for the game's native (C++) side, which the store's 13 native* methods call through
 * JNI; the game's C++ code is not in this project. Each call is made visible by logging it with
 * android.util.Log under the tag "Game", which the start prints. Nothing goes to stdout.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

typedef struct { char s[8192]; size_t n; } line;

static void put(line *l, const char *text) {
    size_t len = strlen(text), room = sizeof l->s - l->n - 1;
    if (len > room) len = room;
    memcpy(l->s + l->n, text, len);
    l->n += len;
    l->s[l->n] = 0;
}

static void sep(line *l) {
    if (l->s[l->n - 1] != '(' && l->s[l->n - 1] != '[') put(l, ", ");
}

static void put_str(JNIEnv *env, line *l, jstring s) {
    sep(l);
    if (!s) { put(l, "null"); return; }
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    put(l, c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

static void put_int(line *l, jint i) {
    char t[16];
    snprintf(t, sizeof t, "%d", (int) i);
    sep(l);
    put(l, t);
}

static void put_array(JNIEnv *env, line *l, jobjectArray a) {
    sep(l);
    put(l, "[");
    jsize n = a ? (*env)->GetArrayLength(env, a) : 0;
    for (jsize i = 0; i < n; i++) {
        jstring s = (*env)->GetObjectArrayElement(env, a, i);
        put_str(env, l, s);
        (*env)->DeleteLocalRef(env, s);
    }
    put(l, "]");
}

static void begin(line *l, const char *name) {
    l->n = 0;
    l->s[0] = 0;
    put(l, "native ");
    put(l, name);
    put(l, "(");
}

static void end(JNIEnv *env, line *l) {
    put(l, ")");
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "Game"), (*env)->NewStringUTF(env, l->s));
}

static void strings(JNIEnv *env, const char *name, int count, ...) {
    line l;
    va_list ap;
    begin(&l, name);
    va_start(ap, count);
    for (int i = 0; i < count; i++) put_str(env, &l, va_arg(ap, jstring));
    va_end(ap);
    end(env, &l);
}

#define FN(name) JNIEXPORT void JNICALL Java_jp_jalrito_cocos2dx_store_IapAndroidStore_##name
#define RESULT(name) FN(name)(JNIEnv *env, jobject self, jint code, jstring message) { \
    line l; begin(&l, #name); put_int(&l, code); put_str(env, &l, message); end(env, &l); }
#define PURCHASE(name) FN(name)(JNIEnv *env, jobject self, jstring a, jstring b, jstring c, jstring d, \
    jstring e, jstring f, jstring g, jstring h) { strings(env, #name, 8, a, b, c, d, e, f, g, h); }

FN(nativeStartRequestProducts)(JNIEnv *env, jobject self) { strings(env, "nativeStartRequestProducts", 0); }
FN(nativeStartPurchaseProduct)(JNIEnv *env, jobject self, jstring id) { strings(env, "nativeStartPurchaseProduct", 1, id); }
FN(nativeStartConsumeProduct)(JNIEnv *env, jobject self, jstring id) { strings(env, "nativeStartConsumeProduct", 1, id); }
FN(nativeSetupStoreSuccess)(JNIEnv *env, jobject self) { strings(env, "nativeSetupStoreSuccess", 0); }
RESULT(nativeSetupStoreFailure)
RESULT(nativeRequestProductsFailure)
RESULT(nativePurchaseProductFailure)
RESULT(nativePurchaseProductCancel)
RESULT(nativeConsumeProductFailure)
PURCHASE(nativePurchaseProductSuccess)
PURCHASE(nativeIsRemainPurchase)
PURCHASE(nativeConsumeProductSuccess)

FN(nativeRequestProductsSuccess)(JNIEnv *env, jobject self, jint count, jobjectArray ids, jobjectArray titles,
        jobjectArray descriptions, jobjectArray micros, jobjectArray prices, jobjectArray currencies) {
    line l;
    begin(&l, "nativeRequestProductsSuccess");
    put_int(&l, count);
    jobjectArray arrays[] = { ids, titles, descriptions, micros, prices, currencies };
    for (int i = 0; i < 6; i++) put_array(env, &l, arrays[i]);
    end(env, &l);
}
