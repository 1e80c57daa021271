/*
 * Stores, reads, checks and deletes an identifier string kept in a file under a hidden per-package
 * folder on external storage. Every public method builds the same path through getSavePath. The
 * text is encrypted with AesCrypto under a caller-given key on write and decrypted with that key
 * on read.
 */
package jp.jalrito.cocos2dx.extension;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import jp.jalrito.cocos2dx.extension.util.AesCrypto;
import jp.jalrito.cocos2dx.extension.util.FileUtil;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Identifier {

	// 識別子を削除
    public static boolean deleteIdentifier(String fileName) {
        String path = getSavePath(fileName);
        File f = new File(path);
        if (f.exists()) {
            return f.delete();
        } else {
            // False here means there was nothing to delete, while the result of delete() reports
            // whether an existing file was removed.
            return false;
        }
    }

    // 識別子を取得
    public static String getIdentifier(String fileName, String key) {
        // Stays null both when the file is missing and when reading it fails, so callers can't
        // tell those cases apart.
        String result = null;
        String path = getSavePath(fileName);
        File f = new File(path);
        if (f.exists()) {
            try {
                result = AesCrypto.decrypt(FileUtil.readFile(path), key);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    // 識別子のセーブパスを取得
    private static String getSavePath(String fileName) {
        Context context = Cocos2dxActivity.getContext();
        String packageName = context.getPackageName();
        // For example, package com.example.app and name id.dat give <external
        // storage>/.com.example.app/id.dat.
        return Environment.getExternalStorageDirectory() + "/." + packageName + "/" + fileName;
    }

    // 識別子を持っているかチェック
    public static boolean hasIdentifier(String fileName) {
        String path = getSavePath(fileName);
        File f = new File(path);
        return f.exists();
    }

    // 識別子をセット
    public static boolean setIdentifier(String fileName, String id, String key) {
        String path = getSavePath(fileName);
        try {
            // Returns false only on IOException, also thrown when the id can't be encrypted.
            FileUtil.writeFile(AesCrypto.encrypt(id, key), path);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }	
}
