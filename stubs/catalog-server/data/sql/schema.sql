-- Content database of the catalogue server replacement: the tables and columns the app reads,
-- and the rows that are the same in every language. Each language file (en.sql, zh-TW.sql)
-- adds its own rows; the server runs this file first, then the language file.
-- IDs are text, as the app binds them as strings. Every column the app reads is NOT NULL.

CREATE TABLE COMPANY (
	ID TEXT NOT NULL PRIMARY KEY,
	COM_NAME TEXT NOT NULL,
	TEL TEXT NOT NULL,
	FAX TEXT NOT NULL,
	ADDRESS TEXT NOT NULL,
	WEBURL TEXT NOT NULL,
	EMAIL TEXT NOT NULL,
	QQ TEXT NOT NULL,
	WEBTHUMB TEXT NOT NULL,
	NAMECARD TEXT NOT NULL,
	KEYWORDS TEXT NOT NULL,
	SPECIFIED_POSTER_ID TEXT NOT NULL   -- comma-separated CONTENT ids shown in the poster gallery
);

CREATE TABLE LANGUAGE (
	LANG_CODE TEXT NOT NULL PRIMARY KEY,
	SHOW_NAME TEXT NOT NULL,
	SORT_ID INTEGER NOT NULL
);

CREATE TABLE LANG_LABEL (
	LABEL_NAME TEXT NOT NULL PRIMARY KEY,
	LABEL_STRING TEXT NOT NULL
);

-- TYPE is image, video, ecatalog or web_thumb; CONTENT_ID names the tile's picture.
CREATE TABLE APP_MENU (
	ID TEXT NOT NULL PRIMARY KEY,
	LABEL TEXT NOT NULL,
	TYPE TEXT NOT NULL,
	CONTENT_ID TEXT NOT NULL,
	SORT_ID INTEGER NOT NULL
);

-- The top-level categories of each menu.
CREATE TABLE APP_MENU_CATEGORY (
	APP_MENU_ID TEXT NOT NULL,
	CATEGORY_ID TEXT NOT NULL
);

-- PID "0" is top level; IS_LOCKED is "Y" or "N"; NAME2 is a second name the search matches.
CREATE TABLE CATEGORY (
	ID TEXT NOT NULL PRIMARY KEY,
	PID TEXT NOT NULL,
	COM_ID TEXT NOT NULL,
	NAME TEXT NOT NULL,
	NAME2 TEXT NOT NULL,
	THUMB_CONTENT_ID TEXT NOT NULL,
	SORT_NUM INTEGER NOT NULL,
	IS_LOCKED TEXT NOT NULL
);

-- TYPE is image, video, ecatalog, panorama or 3dlink. CONTENT_ID links a picture to its video
-- ("0" for none). THUMBURL holds a 320x320xf- or 279x156- size token. A video's NEWNAME is the
-- last segment of its CONTENT_URL; an ecatalog's CONTENT_URL path is its catalogue id.
CREATE TABLE CONTENT (
	ID TEXT NOT NULL PRIMARY KEY,
	TYPE TEXT NOT NULL,
	TITLE TEXT NOT NULL,
	DESCRIPTION TEXT NOT NULL,
	CONTENT_URL TEXT NOT NULL,
	THUMBURL TEXT NOT NULL,
	NEWNAME TEXT NOT NULL,
	CONTENT_ID TEXT NOT NULL,
	SORTID INTEGER NOT NULL
);

-- TITLE and DESCRIPTION here are what the search screens match.
CREATE TABLE CONTENT_CATE_MAPPING (
	CONTENT_ID TEXT NOT NULL,
	CATEGORY_ID TEXT NOT NULL,
	TITLE TEXT NOT NULL,
	DESCRIPTION TEXT NOT NULL
);

INSERT INTO LANGUAGE VALUES ('en', 'English', 1);
INSERT INTO LANGUAGE VALUES ('zh-TW', '繁體中文', 2);

-- menu 1 photos, 2 videos, 3 e-catalogues; menu 4 (web_thumb) has no categories
INSERT INTO APP_MENU_CATEGORY VALUES ('1', '11');
INSERT INTO APP_MENU_CATEGORY VALUES ('1', '15');
INSERT INTO APP_MENU_CATEGORY VALUES ('1', '16');
INSERT INTO APP_MENU_CATEGORY VALUES ('2', '21');
INSERT INTO APP_MENU_CATEGORY VALUES ('2', '25');
INSERT INTO APP_MENU_CATEGORY VALUES ('3', '31');
