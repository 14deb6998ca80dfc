import java.io.Serializable;

/**
 * The state of one media tool of a member.
 */
public class MemberTools implements Serializable {

	public CMedia media;
	public int state;
}
