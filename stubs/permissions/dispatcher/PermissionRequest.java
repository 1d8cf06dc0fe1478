// Stand-in for PermissionsDispatcher's runtime (permissions.dispatcher), a library no registry serves here.
package permissions.dispatcher;

/** A pending permission request that a rationale dialog goes on with or drops. */
public interface PermissionRequest {
    void proceed();

    void cancel();
}
