//==============================================================================
//==============================================================================
class Const {
  /**
   * Module property files and their icons are read relative to this directory.
   */
  static final String MODULEDIR = "modules/";

  static Project	proj;	/** Project (Contains modules and links) */
  static WinTools 	winTools; /** Window with Tool Buttons */
  static WinDesign 	winDesign;
  static WinFunc 	winFunc;
}
