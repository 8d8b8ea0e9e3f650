package ro.prinezo.fiscalwire.dude;

import com4j.Com4jObject;
import com4j.DISPID;
import com4j.Holder;
import com4j.IID;
import com4j.VTID;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.ConnectionType;
import unnamed.DeviceType;
import unnamed.EjournalDataType;
import unnamed.ImplementationLanguage;
import unnamed.Language2;
import unnamed.PrintDriver;
import unnamed.PrinterModel;

/**
 * COM interface of the DUDE fiscal device library.
 */
@IID("{C504A4F5-D1F2-4A48-AFDC-BA65F8E36278}")
public interface ICFD_DUDE extends Com4jObject, ProguardKeepMethods, ProguardKeepNames {
  /**
   * General device error (Sharp)
   */
  @DISPID(201)
  @VTID(7)
  boolean eSBit_GeneralError_Sharp();

  /**
   * Printing mechanism error
   */
  @DISPID(202)
  @VTID(8)
  boolean eSBit_PrintingMechanism();

  /**
   * Clock is not synchronized
   */
  @DISPID(203)
  @VTID(9)
  boolean eSBit_ClockIsNotSynchronized();

  /**
   * Invalid command code
   */
  @DISPID(204)
  @VTID(10)
  boolean eSBit_CommandCodeIsInvalid();

  /**
   * Syntax error in command
   */
  @DISPID(205)
  @VTID(11)
  boolean eSBit_SyntaxError();

  /**
   * Command can not be executed
   */
  @DISPID(206)
  @VTID(12)
  boolean eSBit_CommandNotPermitted();

  /**
   * Arithmetic overflow during command processing
   */
  @DISPID(207)
  @VTID(13)
  boolean eSBit_Overflow();

  /**
   * Electronic journal is full
   */
  @DISPID(208)
  @VTID(14)
  boolean eSBit_EJIsFull();

  /**
   * End of paper
   */
  @DISPID(209)
  @VTID(15)
  boolean eSBit_EndOfPaper();

  /**
   * Fiscal memory is not found
   */
  @DISPID(210)
  @VTID(16)
  boolean eSBit_FM_NotFound();

  /**
   * Fiscal memory is not accessible
   */
  @DISPID(211)
  @VTID(17)
  boolean eSBit_FM_NotAccess();

  /**
   * Fiscal memory is full
   */
  @DISPID(212)
  @VTID(18)
  boolean eSBit_FM_Full();

  /**
   * General device error (Star)
   */
  @DISPID(213)
  @VTID(19)
  boolean eSBit_GeneralError_Star();

  /**
   * Printer cover is opened
   */
  @DISPID(214)
  @VTID(20)
  boolean iSBit_Cover_IsOpen();

  /**
   * No client display
   */
  @DISPID(215)
  @VTID(21)
  boolean iSBit_No_ClientDisplay();

  /**
   * 24 hours have passed since day opening
   */
  @DISPID(216)
  @VTID(22)
  boolean iSBit_24h_AfterDayOpening();

  /**
   * Non-fiscal receipt is opened
   */
  @DISPID(217)
  @VTID(23)
  boolean iSBit_Receipt_Nonfiscal();

  /**
   * Electronic journal is nearly full
   */
  @DISPID(218)
  @VTID(24)
  boolean iSBit_EJ_NearlyFull();

  /**
   * Fiscal receipt is opened
   */
  @DISPID(219)
  @VTID(25)
  boolean iSBit_Receipt_Fiscal();

  /**
   * Almost end of paper.
   */
  @DISPID(220)
  @VTID(26)
  boolean iSBit_Near_PaperEnd();

  /**
   * Less than 60 reports is possible for FM
   */
  @DISPID(221)
  @VTID(27)
  boolean iSBit_LessThan_60_Reports();

  /**
   * SFM (Serial Number for FM) is set
   */
  @DISPID(222)
  @VTID(28)
  boolean iSBit_Number_SFM_Set();

  /**
   * Tax number is set
   */
  @DISPID(223)
  @VTID(29)
  boolean iSBit_Number_Tax_Set();

  /**
   * VAT code and rate is set
   */
  @DISPID(224)
  @VTID(30)
  boolean iSBit_VAT_Set();

  /**
   * The device is fiscalized
   */
  @DISPID(225)
  @VTID(31)
  boolean iSBit_Device_Fiscalized();

  /**
   * FM is formated
   */
  @DISPID(226)
  @VTID(32)
  boolean iSBit_FM_Formated();

  /**
   * Language of the returned messages
   */
  @DISPID(229)
  @VTID(33)
  Language2 language();

  /**
   * Language of the returned messages
   */
  @DISPID(229)
  @VTID(34)
  void language(final Language2 param0);

  /**
   * Device is connected
   */
  @DISPID(230)
  @VTID(35)
  boolean connected_ToDevice();

  /**
   * Device is connected to the printer through a LAN network
   */
  @DISPID(231)
  @VTID(36)
  boolean connected_ToLAN();

  /**
   * Last error code
   */
  @DISPID(232)
  @VTID(37)
  int lastError_Code();

  /**
   * Last error description
   */
  @DISPID(233)
  @VTID(38)
  String lastError_Message();

  /**
   * Code page of the device
   */
  @DISPID(234)
  @VTID(39)
  int codePage();

  /**
   * Device has RS232 support.
   */
  @DISPID(238)
  @VTID(40)
  boolean support_RS232();

  /**
   * Device has TCP/IP support.
   */
  @DISPID(239)
  @VTID(41)
  boolean support_TCPIP();

  /**
   * Current COM port number for RS232.
   */
  @DISPID(240)
  @VTID(42)
  int rs232_ComPort();

  /**
   * Current baud rate for RS232.
   */
  @DISPID(241)
  @VTID(43)
  int rs232_BaudRate();

  /**
   * Current IP address where device is connected.
   */
  @DISPID(242)
  @VTID(44)
  String tcpip_Address();

  /**
   * Current port number for communication between the application and the device.
   */
  @DISPID(243)
  @VTID(45)
  int tcpip_Port();

  /**
   * Whether tracking of commands sent to the device is on
   */
  @DISPID(237)
  @VTID(46)
  boolean trackingMode();

  /**
   * Output path for tracking
   */
  @DISPID(244)
  @VTID(47)
  String trackingMode_Path();

  /**
   * Tracking output file name, read together with trackingMode_Path.
   */
  @DISPID(245)
  @VTID(48)
  String trackingMode_FileName();

  /**
   * Maximum number of tracking rows
   */
  @DISPID(246)
  @VTID(49)
  int trackingMode_RowLimit();

  /**
   * Type of communication protocol, which is used to transfer commands to device and responses from there.
   */
  @DISPID(249)
  @VTID(50)
  ConnectionType protocol_TransportType();

  /**
   * Sets the connection type used to communicate with the device.
   */
  @DISPID(228)
  @VTID(51)
  int set_TransportType(final ConnectionType transportMode);

  /**
   * Sets the maximum number of tracking rows.
   */
  @DISPID(235)
  @VTID(52)
  int set_TrackingMode_RowLimit(int trackingModeRowLimit);

  /**
   * Sets the tracking output file name
   */
  @DISPID(250)
  @VTID(53)
  int set_TrackingMode_FileName(final String fname);

  /**
   * Sets the tracking output path
   */
  @DISPID(251)
  @VTID(54)
  int set_TrackingMode_Path(final String path);

  /**
   * Turns tracking on or off
   */
  @DISPID(252)
  @VTID(55)
  int set_TrackingMode(boolean trackingMode);

  /**
   * Sets the TCP/IP address and port of the device
   */
  @DISPID(253)
  @VTID(56)
  int set_TCPIP(String address, short port);

  /**
   * Sets the COM port and baud rate for RS232
   */
  @DISPID(254)
  @VTID(57)
  int set_RS232(int comPort, int baudRate);

  /**
   * Returns the message for the given error code
   */
  @DISPID(256)
  @VTID(58)
  String get_ErrorMessageByCode(int errorCode);

  /**
   * Reads one status bit, addressed by group and bit index within that group.
   */
  @DISPID(257)
  @VTID(59)
  boolean get_SBit_State(byte group, byte bit);

  /**
   * Text description of the status bit at the given group and bit.
   */
  @DISPID(258)
  @VTID(60)
  String get_SBit_Description(byte group, byte bit);

  /**
   * Whether the given status bit is treated as an error.
   */
  @DISPID(259)
  @VTID(61)
  boolean get_SBit_ErrorChecking(byte group, byte bit);

  /**
   * Turns error treatment on or off for the given status bit.
   */
  @DISPID(260)
  @VTID(62)
  boolean set_SBit_ErrorChecking(byte group, byte bit, boolean value);

  /**
   * Device type
   */
  @DISPID(227)
  @VTID(63)
  DeviceType device_Type();

  /**
   * Device serial number
   */
  @DISPID(262)
  @VTID(64)
  String device_Number_Serial();

  /**
   * FM number
   */
  @DISPID(263)
  @VTID(65)
  String device_Number_FMemory();

  /**
   * Device distributor string.
   */
  @DISPID(265)
  @VTID(66)
  String device_Distributor();

  /**
   * Firmware revision string
   */
  @DISPID(267)
  @VTID(67)
  String device_Firmware_Revision();

  /**
   * Device firmware date presented as string
   */
  @DISPID(268)
  @VTID(68)
  String device_Firmware_Date();

  /**
   * Firmware checksum presented as string
   */
  @DISPID(269)
  @VTID(69)
  String device_Firmware_CheckSum();

  /**
   * Device model
   */
  @DISPID(236)
  @VTID(70)
  PrinterModel device_Model();

  /**
   * Device model name
   */
  @DISPID(261)
  @VTID(71)
  String device_Model_Name();

  /**
   * Opens the connection to the device.
   */
  @DISPID(272)
  @VTID(72)
  int open_Connection();

  /**
   * Closes the connection to the device.
   */
  @DISPID(273)
  @VTID(73)
  int close_Connection();

  /**
   * @param errorCode [OUT]
   */
  @DISPID(274)
  @VTID(74)
  int execute_Command(int commandCode, String params, Holder<String> errorCode);

  /**
   * Runs a script with the given print driver and returns an int result code.
   */
  @DISPID(275)
  @VTID(75)
  int execute_Script_V1(PrintDriver professional, String script);

  /**
   * Answer list of the last command
   */
  @DISPID(276)
  @VTID(76)
  String last_AnswerList();

  /**
   * Download path
   */
  @DISPID(277)
  @VTID(77)
  String download_Path();

  /**
   * Sets the download path
   */
  @DISPID(278)
  @VTID(78)
  int set_Download_Path(final String path);

  /**
   * Returns system information for the given search string
   */
  @DISPID(279)
  @VTID(79)
  String get_SystemInfo(String searchString);

  /**
   * Returns the list of search parameters for system information
   */
  @DISPID(280)
  @VTID(80)
  String get_SystemInfoSearchList();

  /**
   * Downloads ANAF data for the Z report range
   */
  @DISPID(281)
  @VTID(81)
  int download_ANAF_ZRange();

  /**
   * Each getter and setter pair below shares one DISPID, because it is one COM property with
   * separate get and put slots. Each slot still needs its own VTID, in vtable order.
   */
  @DISPID(282)
  @VTID(82)
  int zRange_StartValue();

  /**
   * Sets the first Z report number of the range used by download_ANAF_ZRange.
   */
  @DISPID(282)
  @VTID(83)
  void zRange_StartValue(int zRange);

  /**
   * Last Z report number of the range used by download_ANAF_ZRange.
   */
  @DISPID(283)
  @VTID(84)
  int zRange_EndValue();

  @DISPID(283)
  @VTID(85)
  void zRange_EndValue(int zRange);

  /**
   * Dates are passed as strings; the format is defined by the device library.
   */
  @DISPID(284)
  @VTID(86)
  String dateRange_StartValue();

  /**
   * Sets the start date of the range used by download_ANAF_DTRange.
   */
  @DISPID(284)
  @VTID(87)
  void dateRange_StartValue(String dateRange);

  @DISPID(285)
  @VTID(88)
  String dateRange_EndValue();

  /**
   * Sets the end date of the range used by download_ANAF_DTRange.
   */
  @DISPID(285)
  @VTID(89)
  void dateRange_EndValue(String dateRange);

  /**
   * Downloads ANAF data for the date range
   */
  @DISPID(286)
  @VTID(90)
  int download_ANAF_DTRange();

  /**
   * Cancels the running loop
   */
  @DISPID(287)
  @VTID(91)
  void cancel_Loop();

  /**
   * The five RS232 timeouts are read one at a time but written together through
   * set_RS232_Timeouts, in the same order as these getters.
   */
  @DISPID(289)
  @VTID(92)
  int rs232_ReadIntervalTimeout();

  @DISPID(290)
  @VTID(93)
  int rs232_ReadTotalTimeoutMultiplier();

  @DISPID(291)
  @VTID(94)
  int rs232_ReadTotalTimeoutConstant();

  @DISPID(292)
  @VTID(95)
  int rs232_WriteTotalTimeoutMultiplier();

  @DISPID(293)
  @VTID(96)
  int rs232_WriteTotalTimeoutConstant();

  /**
   * The argument order must match the getters above: read interval, read multiplier, read
   * constant, write multiplier, write constant.
   */
  @DISPID(294)
  @VTID(97)
  int set_RS232_Timeouts(int readIntervalTimeout, int readTotalTimeoutMultiplier, int readTotalTimeoutConstant, int writeTotalTimeoutMultiplier, int writeTotalTimeoutConstant);

  /**
   * Whether the DCB is set when the serial port is opened; a get and put pair sharing one DISPID.
   */
  @DISPID(295)
  @VTID(98)
  boolean rs232_OnOpen_Set_DCB();

  @DISPID(295)
  @VTID(99)
  void rs232_OnOpen_Set_DCB(boolean rs232_OnOpen_Set_DCB);

  /**
   * Whether DTR is forced to false when the serial port is opened.
   */
  @DISPID(296)
  @VTID(100)
  boolean rs232_OnOpen_Set_DTR_ToFalse();

  @DISPID(296)
  @VTID(101)
  void rs232_OnOpen_Set_DTR_ToFalse(boolean rs232_OnOpen_Set_DTR_ToFalse);

  /**
   * Whether RTS is forced to false when the serial port is opened.
   */
  @DISPID(297)
  @VTID(102)
  boolean rs232_OnOpen_Set_RTS_ToFalse();

  @DISPID(297)
  @VTID(103)
  void rs232_OnOpen_Set_RTS_ToFalse(boolean rs232_OnOpen_Set_RTS_ToFalse);

  /**
   * Whether a read ends when read_TimeOutValue elapses.
   */
  @DISPID(298)
  @VTID(104)
  boolean exit_ByReadTimeOutIsOn();

  @DISPID(298)
  @VTID(105)
  void exit_ByReadTimeOutIsOn(boolean exit_ByReadTimeOutIsOn);

  /**
   * Held as a Java short, so values above 32767 cannot be represented.
   */
  @DISPID(299)
  @VTID(106)
  short read_TimeOutValue();

  @DISPID(299)
  @VTID(107)
  void read_TimeOutValue(short read_TimeOutValue);

  /**
   * List of COM ports
   */
  @DISPID(248)
  @VTID(108)
  String rs232_COMPortList();

  /**
   * Uploads a logo to the device.
   */
  @DISPID(300)
  @VTID(109)
  int upload_Logo(String path);

  /**
   * This command can be used to upload store stamp to fiscal device.
   */
  @DISPID(301)
  @VTID(110)
  int upload_Stamp(String path, String receiptStamp);

  /**
   * Uploads a certificate to the fiscal device.
   */
  @DISPID(302)
  @VTID(111)
  int upload_Certificate(String path);

  /**
   * Uploads a profile to the fiscal device.
   */
  @DISPID(303)
  @VTID(112)
  int upload_Profile(String params);

  /**
   * Returns the command list entry at the given index.
   */
  @DISPID(304)
  @VTID(113)
  String get_ComandsList(int index);

  /**
   * @param commandInfo [OUT]
   */
  @DISPID(305)
  @VTID(114)
  int get_CommandInfo(String commandName, Holder<String> commandInfo);

  /**
   * Sets one input parameter of the named command by position, before calling
   * execute_Command_ByName.
   */
  @DISPID(306)
  @VTID(115)
  int set_InputParam_ByIndex(String parameterName, int paramIndex, String value);

  /**
   * Sets one input parameter of the named command by parameter name.
   */
  @DISPID(307)
  @VTID(116)
  int set_InputParam_ByName(String parameterName, String paramName, String value);

  /**
   * Runs the named command with the input parameters set above. Outputs are read afterwards
   * through get_OutputParam_ByIndex or get_OutputParam_ByName.
   */
  @DISPID(308)
  @VTID(117)
  int execute_Command_ByName(String commandName);

  /**
   * @param parCount [OUT]
   */
  @DISPID(309)
  @VTID(118)
  int get_InputParams_Count(String commandName, Holder<Integer> parCount);

  /**
   * @param paramsList [OUT]
   */
  @DISPID(310)
  @VTID(119)
  int get_InputParams_Names(String commandName, Holder<String> paramsList);

  /**
   * @param parCount [OUT]
   */
  @DISPID(311)
  @VTID(120)
  int get_OutputParams_Count(String commandName, Holder<Integer> parCount);

  /**
   * @param errorCode [OUT]
   */
  @DISPID(312)
  @VTID(121)
  int get_OutputParams_Names(String commandName, Holder<String> errorCode);

  /**
   * @param retValue [OUT]
   */
  @DISPID(313)
  @VTID(122)
  int get_OutputParam_ByIndex(String commandName, int paramIndex, Holder<String> retValue);

  /**
   * @param retValue [OUT]
   */
  @DISPID(314)
  @VTID(123)
  int get_OutputParam_ByName(String commandName, String paramName, Holder<String> retValue);

  /**
   * Generates source code for the script in the given implementation language.
   */
  @DISPID(315)
  @VTID(124)
  String generate_SourceCode(String script, ImplementationLanguage language);

  /**
   * Each flag turns one script event on or off. The active_On* getters below report the current
   * state.
   */
  @DISPID(316)
  @VTID(125)
  int set_ScriptEvents(boolean onBeforeScriptExecute, boolean onScriptRowExecute, boolean onAfterScriptExecute, boolean onScriptError);

  @DISPID(317)
  @VTID(126)
  boolean active_OnBeforeScriptExecute();

  @DISPID(318)
  @VTID(127)
  boolean active_OnScriptRowExecute();

  @DISPID(319)
  @VTID(128)
  boolean active_OnAfterScriptExecute();

  /**
   * Enables the first group of progress events. The state is read back through the
   * active_OnFirstProgress_* getters.
   */
  @DISPID(320)
  @VTID(129)
  int set_FirstProgressEvents(boolean onProgressInitialized, boolean onProgressChanged, boolean onProgressCompleted, boolean onError);

  @DISPID(321)
  @VTID(130)
  boolean active_OnFirstProgress_Init();

  @DISPID(322)
  @VTID(131)
  boolean active_OnFirstProgress_Loop();

  @DISPID(323)
  @VTID(132)
  boolean active_OnFirstProgress_Complete();

  /**
   * Same as set_FirstProgressEvents, for the second progress group.
   */
  @DISPID(324)
  @VTID(133)
  int set_SecondProgressEvents(boolean onProgressInitialized, boolean onProgressChanged, boolean onProgressCompleted, boolean onError);

  @DISPID(325)
  @VTID(134)
  boolean active_OnSecondProgress_Init();

  @DISPID(326)
  @VTID(135)
  boolean active_OnSecondProgress_Loop();

  @DISPID(327)
  @VTID(136)
  boolean active_OnSecondProgress_Complete();

  /**
   * The six flags follow the order of the parameters: send, wait, receive, status change, error,
   * answer. Only the first five have active_On* getters.
   */
  @DISPID(328)
  @VTID(137)
  int set_CommunicationEvents(boolean onBeforeSendCommand, boolean onWaitingForAnswer, boolean onAfterReceiveAnswer, boolean onChangeStatus, boolean onError, boolean onAnswerEvent);

  @DISPID(329)
  @VTID(138)
  boolean active_OnSendCommand();

  @DISPID(330)
  @VTID(139)
  boolean active_OnWait();

  @DISPID(331)
  @VTID(140)
  boolean active_OnReceiveAnswer();

  @DISPID(332)
  @VTID(141)
  boolean active_OnStatusChange();

  @DISPID(333)
  @VTID(142)
  boolean active_OnError();

  /**
   * Document number range: the start and end pairs share a DISPID per property, as get and put.
   */
  @DISPID(247)
  @VTID(143)
  int documentNumber_StartValue();

  @DISPID(247)
  @VTID(144)
  void documentNumber_StartValue(int documentNumber_StartValue);

  @DISPID(255)
  @VTID(145)
  int documentNumber_EndValue();

  @DISPID(255)
  @VTID(146)
  void documentNumber_EndValue(int documentNumber_EndValue);

  /**
   * Prints documents by number range.
   *
   * @param downloadedReportDIRECTORY [OUT]
   */
  @DISPID(264)
  @VTID(147)
  int print_Documents_ByNumbersRange(Holder<Integer> downloadedReportDIRECTORY);

  /**
   * Prints documents by date range.
   *
   * @param downloadedReportDIRECTORY [OUT]
   */
  @DISPID(266)
  @VTID(148)
  int print_Documents_ByDateRange(Holder<Integer> downloadedReportDIRECTORY);

  /**
   * Gets documents by number range.
   *
   * @param reportText [OUT]
   */
  @DISPID(334)
  @VTID(149)
  int get_Documents_ByNumbersRange(Holder<Integer> reportText);

  /**
   * Electronic journal document type
   */
  @DISPID(288)
  @VTID(150)
  EjournalDataType jeDocumentType();

  /**
   * Electronic journal document type
   */
  @DISPID(288)
  @VTID(151)
  void jeDocumentType(EjournalDataType ejournalFormat);

  /**
   * This command is used to download fiscal data from fiscal device.
   *
   * @param commandOutput [OUT]
   */
  @DISPID(270)
  @VTID(152)
  int get_Documents_ByDateRange(Holder<Integer> commandOutput);

  /**
   * Exchanges the printer and returns whether it succeeded.
   */
  @DISPID(271)
  @VTID(153)
  boolean exchangePrinter();
}
