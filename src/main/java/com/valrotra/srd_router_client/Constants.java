/*
 * Holds the shared keys, names, message codes, timeouts and status strings for talking to the
 * routing service and its servers. SRDRouterActivity reads the SERVERS_EXTRA key and the register,
 * unregister, routing-serve, routing-send and core-send codes from here.
 */
package com.valrotra.srd_router_client;

public class Constants {
    /**
     * Bundle keys whose values equal their own names; whoever reads them must use exactly the same
     * strings.
     */
    public static final String SB_PARAMS_KEY = "SB_PARAMS_KEY";
    public static final String SB_ONE_PARAM_KEY = "SB_ONE_PARAM_KEY";
    public static final String WS_METHOD_KEY = "WS_METHOD_KEY";
    public static final String WS_PARAM_KEY = "WS_PARAM_KEY";

    /**
     * These two keys use short lowercase values rather than their own names, so a reader must
     * match these exact strings.
     */
    public static final String PEER_ADDRESS_STATUS_KEY = "address_status";
    public static final String IP_ADDRESS_KEY = "ip";

    /**
     * Server identifier strings. SERVERS_EXTRA is the Bundle key under which SRDRouterActivity
     * puts its component list when it sends MSG_REGISTER_CLIENT.
     */
    public static class Servers{
        public static final String SRD_Routing_SERVER = "SRDRouterNanoServer";
        public static final String COMPAT_CORE_SERVER = "CompatCoreServer";
        public static final String COMPAT_RESCUE_SERVER = "CompatRescueServer";
        public static final String SERVERS_EXTRA = "SERVERS_EXTRA";
    }

    /**
     * Timeouts are ints in milliseconds: 1400 is 1.4 seconds, 800 is 0.8 seconds and 7000 is 7
     * seconds, while 300000 is 300 seconds.
     */
    public static class Misc{
        public static final String URL_TEST = "http://192.168.1.6:8888/SensoryBoxAPK/AudioVolume/0.5515591";
        public static final int HTTP_VIDEO_RESPONSE_TIMEOUT = 1400; // miliseconds
        public static final int HTTP_RESPONSE_TIMEOUT = 800; // miliseconds
        public static final int UPDATE_INTERNAL_TIMEOUT = 7000; // miliseconds
        public static final int UPDATE_TIMEOUT = 300000; // miliseconds - 5 minutes
        public static final int PREPARE_UPDATE_INTERNAL_TIMEOUT = 300000; // miliseconds - 5 minutes
    }

    /**
     * String identifiers for packages. Every value ends in APK, and most repeat the constant's
     * name in camel case.
     */
    public static class ApkName{

        public static final String ReadingEngine_APK = "ReadingEngineAPK";
        public static final String GUESS_FRUITS_APK = "GuessFruitsAPK";
        public static final String MUSIC_APK = "MusicAPK";
        public static final String CIRCLE_APK = "CircleAPK";
        public static final String BUBBLE_APK = "BubbleAPK";
        public static final String COLOR_APK = "ColorAPK";
        public static final String FRUITS_APK = "FruitsAPK";
        public static final String FourSeasons_APK = "FourSeasonsAPK";
        public static final String EDUCATION_APK = "EducationAPK";
        public static final String MONSTERS_APK = "MonstersAPK";
        public static final String ZOO_APK = "ZooAPK";
        public static final String HUMAN_APK = "HumanAPK";
        public static final String COUNTRIES_APK = "CountriesAPK";
        public static final String MAZE_APK = "MazeAPK";
        public static final String SHAPES_APK = "ShapesAPK";
        public static final String BOBBY_APK = "BobbyAPK";
        public static final String PUZZLE_APK = "PuzzleAPK";
        public static final String LITHUANIAN_NUMBERS_APK = "LithuanianNumbersAPK";
        public static final String FRENCH_NUMBERS_APK = "FrenchNumbersAPK";
        public static final String HEBREW_NUMBERS_APK = "HebrewNumbersAPK";
        public static final String TURKEY_LETTERS_APK = "TurkeyLettersAPK";
        public static final String FRENCH_LETTERS_APK = "FrenchLettersAPK";
        public static final String Hebrew_LETTERS_APK = "HebrewLettersAPK";
        public static final String Lithuanian_LETTERS_APK = "LithuanianLettersAPK";
        public static final String ARABIC_NUMBERS_APK = "ArabicNumbersAPK";

        public static final String ENGLISH_NUMBERS_APK = "EnglishNumbersAPK";
        public static final String American_NUMBERS_APK = "AmericanNumbersAPK";

        public static final String ENGLISH_LETTERS_APK = "EnglishLettersAPK";
        public static final String AMERICAN_LETTERS_APK = "AmericanLettersAPK";

        public static final String ARABIC_LETTERS_APK = "ArabicLettersAPK";

        public static final String SOUNDS_AROUND_US_APK = "SoundsAroundUsAPK";
        public static final String TRACK_APK = "TrackObjectAPK";
        public static final String SENSORYBOX_APK = "SensoryBoxAPK";
        public static final String Emotions_APK = "EmotionsGameAPK";
    }

    /**
     * Integer codes placed in Message.what for the Messenger exchange with the routing service.
     * The receiving side must read the same numbers, so a value can't be changed here alone. The
     * codes are not in numeric order, though every value here is distinct, so check for clashes
     * before adding one.
     */
    public static class SRDServiceOp{
        /**
         * Register and unregister are sent from onServiceConnected and doUnbindService, bracketing
         * each bind.
         */
        public static final int MSG_REGISTER_CLIENT = 1;
        public static final int MSG_UNREGISTER_CLIENT = 2;
        public static final int MSG_SET_VALUE = 3;
        public static final int SEND_HTTP = 4;
        public static final int STORAGE_REQUEST_CODE = 52;
        public static final int SYNC_PREFS = 54;
        public static final int IP_DISCOVERY_BROADCAST_MESSAGE_AT = 130;
        public static final int IP_DISCOVERY_BROADCAST = 137;
        public static final int IP_DISCOVERY_FOUND = 133;
        public static final int ON_CORE_WS_MSG = 20;
        public static final int SEND_REPLY_TO_CORE_WS_MSG = 21;
        public static final int IP_DISCOVERY_STATUS = 134;
        public static final int CORE_MSG_STATUS_UPDATE = 10;
        public static final int CORE_MSG_PROCESS_REQUEST = 11;
        public static final int CORE_MSG_PROCESS_LIGHT_REQUEST = 12;
        public static final int CORE_MSG_PROCESS_LIGHT_RESET_REQUEST = 13;
        public static final int CORE_MSG_PROCESS_RESPONSE = 15;
        /**
         * 16 is the code sendBundleToCompatProtocolVolleyAPI puts on its Message.
         */
        public static final int CORE_MSG_SEND_REQUEST = 16;
        /**
         * IncomingHandler compares msg.what with ROUTING_MSG_SERVE, 120, and hands every other
         * incoming code to onHandleSRDMessageReceivedFromService. ROUTING_MSG_SEND, 121, is what
         * sendBundleToSRDRouterVolleyApi sends.
         */
        public static final int ROUTING_MSG_SERVE = 120;
        public static final int ROUTING_MSG_SEND = 121;
        public static final int ROUTING_MSG_SEND_SUCCEEDED = 122;
        public static final int ROUTING_MSG_SEND_FAILED = 123;
        public static final int IP_DISCOVERY_LISTEN = 138;
    }

    /**
     * HTTP-style status codes kept as Strings, so compare them with equals, not ==. The REQ_ERR_
     * entries are all in the 500s, while the others, except REQ_MAX_SFX_NUMBER_REACHED, are in the
     * 200s.
     */
    public static class SBHttpStatus{
        public static final String REQ_WAITING_RESPONSE = "225";
        public static final String REQ_SUC = "200";
        public static final String REQ_SUC_UPDATING = "270";
        public static final String REQ_SUC_NO_UPDATE_AVAILABLE = "271";
        public static final String REQ_SUC_NO_INTERNET = "272";
        public static final String REQ_UPDATE_NOT_STARTED = "273";
        public static final String REQ_UPDATE_IN_PORGRESS = "274";
        public static final String REQ_FINISHED_DOWNLOAD_RESOURCES_SUCC = "275";
        public static final String REQ_FINISHED_DOWNLOAD_RESOURCES_FAIL = "276";
        public static final String REQ_CANCEL_DOWNLOAD_RESOURCES = "277";
        public static final String REQ_UPDATE_NOT_COMPLETED = "278";
        public static final String REQ_NO_SD_CARD = "279";
        public static final String REQ_ERR_METHOD_NOT_FOUND = "571";
        public static final String REQ_ERR_CONTROLLER_NOT_FOUND = "572";
        public static final String REQ_ERR_INCORRECT_NUMBER_OF_PARAM = "573";
        public static final String REQ_ERR_LOGIC_FAILED = "574";
        public static final String REQ_ERR_IS_NULL = "575";
        public static final String REQ_ERR_TIMEOUT = "576";
        public static final String REQ_ERR_UNEXPECTED_PARAM = "577";
        public static final String REQ_ERR_LOADING_NOT_READY = "578";
        /**
         * 580 and 579 appear out of order, but every value in this class is distinct, so a status
         * string maps back to a single constant.
         */
        public static final String REQ_ERR_DOWNLOAD_DONGLE_RESOURCES_NOT_COMPLITE = "580";
        public static final String REQ_ERR_ACTIVITY_NOT_SET = "579";
        public static final String REQ_MAX_SFX_NUMBER_REACHED = "522";
        public static final String REQ_ERR_FILE_ERROR = "590";
        public static final String REQ_ERR_UNKNOWN = "500";
    }

    /**
     * Command strings compared by exact value, and every value is distinct. The update group uses
     * plain words such as check and finish rather than a name-derived form.
     */
    public static class Rescue{

        public static final String MUTE_YOUTUBE_VIDEO = "muteYoutube";
        public static final String UNMUTE_YOUTUBE_VIDEO = "unmuteYoutube";
        public static final String PAUSE_YOUTUBE_VIDEO = "pauseYotube";
        public static final String RESUME_YOUTUBE_VIDEO = "resumeYotube";
        public static final String LOOP_YOUTUBE_VIDEO = "loopOnceYoutube";
        public static final String STOP_YOUTUBE_VIDEO = "stopYotube";
        public static final String SEEK_YOUTUBE_VIDEO = "seekYotube";
        public static final String START_YOUTUBE_VIDEO = "startYotube";
        public static final String SEEK2_YOUTUBE_VIDEO = "seek2Yotube";
        public static final String BUFFERING_YOUTUBE_VIDEO = "buffering";
        public static final String AFTER_BUFFERING_YOUTUBE_VIDEO = "afterbuffering";
        public static final String PLAY_ONCE_YOUTUBE_VIDEO = "playOnceYoutube";
        public static final String CANCEL_UPDATE_NOTIFY = "update";
        public static final String CHECK_UPDATE_STATUS = "check";
        public static final String CHECK_UPDATE_STATUS_REPLY = "replay";
        public static final String CHECK_UPDATE_FINISH_SUCCESSFULLY = "finish";

    }


}
