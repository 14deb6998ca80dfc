/**
 * Declares hooks to get registry-entry values, validate and set them, and react to config updates.
 */
interface ConfigWindowCallbacks {
  RegistryEntry[] getConfigValues();

  void onConfigUpdate();

  void setConfigValues();

  boolean validateValues();
}
