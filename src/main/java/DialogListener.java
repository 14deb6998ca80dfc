/**
 * Callback pair through which a dialog reports whether the user confirmed or cancelled.
 */
public interface DialogListener {
	public void dialogOk();
	public void dialogCancel();
}
