// Stand-in for PermissionsDispatcher's runtime (permissions.dispatcher), a library no registry serves here.
package permissions.dispatcher;

/** A pending request that also runs its guarded method once the permission is granted. */
public interface GrantableRequest extends PermissionRequest {
    void grant();
}
