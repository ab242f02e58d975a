// Stand-in for the JPush (Jiguang) Android SDK: the callback type of setting an alias (the app
// passes none).
package cn.jpush.android.api;

public interface TagAliasCallback {
}
