// Stand-in for PermissionsWrapper's OnRequestPermissionsCallBack: the result of one request.
package lolodev.permissionswrapper.callback;

public interface OnRequestPermissionsCallBack {
    void onGrant();

    void onDenied(String permission);
}
