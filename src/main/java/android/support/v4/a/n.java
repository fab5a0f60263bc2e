package android.support.v4.a;

/**
 * The logger type ThreadUtils keeps; the build logs nothing, so it has no members.
 */
public interface n
{
}
