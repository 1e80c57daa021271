package jp.jalrito.cocos2dx.extension;

import android.os.Environment;

public class DirectoryPath {

    // 絶対的な読み取り専用ディレクトリへのパスを取得
    public static String getApplicationRoot() {
        // Returns an empty string, so callers get no root prefix.
        return "";
    }

    // 相対的なリソースディレクトリへのパスを取得
    // Android では "" になる
    public static String getResource() {
        return "";
    }

    // アプリケーションで保存したファイルが置かれるディレクトリへの絶対パスを取得
    public static String getDocuments() {
        // Both of these paths end in a slash, so a file name can be appended directly.
        return Environment.getExternalStorageDirectory() + "/";
    }

    // 一時的なファイルを置くディレクトリへの絶対パスを取得
    // Android では SD カード上の Temp ディレクトリを使う。
    public static String getTemp() {
        return Environment.getExternalStorageDirectory() + "/Temp/";
    }
}
