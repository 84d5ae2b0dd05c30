-- English rows of the content database (after schema.sql). zh-TW.sql holds the same ids.

INSERT INTO COMPANY VALUES ('88', 'Harbor Flow Industries', '+886-2-2345-6789', '+886-2-2345-6790',
	'12 Harbor Road, Taipei', 'http://www.harborflow.example/', 'sales@harborflow.example', '12345678',
	'http://www.harborflow.example/mobile.html', 'http://img.catalog.example/card/600x360-namecard.jpg',
	'pumps, valves, fluid control', '301,305,401');
INSERT INTO COMPANY VALUES ('89', 'Harbor Flow Trading', '+886-7-3456-7890', '+886-7-3456-7891',
	'8 Port Street, Kaohsiung', 'http://trading.harborflow.example/', 'trade@harborflow.example', '',
	'http://trading.harborflow.example/mobile.html', '', '', '');

INSERT INTO LANG_LABEL VALUES ('appBtnCancel', 'Cancel');
INSERT INTO LANG_LABEL VALUES ('appBtnCancelDownload', 'Cancel download');
INSERT INTO LANG_LABEL VALUES ('appBtnClose', 'Close');
INSERT INTO LANG_LABEL VALUES ('appBtnDelete', 'Delete');
INSERT INTO LANG_LABEL VALUES ('appBtnDownloadCatalog', 'Download catalogue');
INSERT INTO LANG_LABEL VALUES ('appBtnDownloadVideo', 'Download video');
INSERT INTO LANG_LABEL VALUES ('appBtnOK', 'OK');
INSERT INTO LANG_LABEL VALUES ('appBtnSearch', 'Search');
INSERT INTO LANG_LABEL VALUES ('appBtnSelect', 'Select');
INSERT INTO LANG_LABEL VALUES ('appBtnViewNow', 'View now');
INSERT INTO LANG_LABEL VALUES ('appCategoryZone', 'Categories');
INSERT INTO LANG_LABEL VALUES ('appCompanyName', 'Harbor Flow Industries');
INSERT INTO LANG_LABEL VALUES ('appECatalogZone', 'E-catalogues');
INSERT INTO LANG_LABEL VALUES ('appFileDeleteIng', 'Deleting files...');
INSERT INTO LANG_LABEL VALUES ('appFileDeleteOK', 'Files deleted');
INSERT INTO LANG_LABEL VALUES ('appInfoAddress', 'Address');
INSERT INTO LANG_LABEL VALUES ('appInfoCategory', 'Products');
INSERT INTO LANG_LABEL VALUES ('appInfoFax', 'Fax');
INSERT INTO LANG_LABEL VALUES ('appInfoTel', 'Tel');
INSERT INTO LANG_LABEL VALUES ('appKeyWorldPlaceHold', 'Enter keywords');
INSERT INTO LANG_LABEL VALUES ('appLabelCompany', 'Company');
INSERT INTO LANG_LABEL VALUES ('appLabelIntroduction', 'About us');
INSERT INTO LANG_LABEL VALUES ('appLabelNamecard', 'Name card');
INSERT INTO LANG_LABEL VALUES ('appLabelQQ', 'QQ');
INSERT INTO LANG_LABEL VALUES ('appMenuFile', 'My files');
INSERT INTO LANG_LABEL VALUES ('appMissFileSystem', 'Storage is not available');
INSERT INTO LANG_LABEL VALUES ('appMsgPleaseKeyWord', 'Please enter a keyword');
INSERT INTO LANG_LABEL VALUES ('appNoInternetTitle', 'No internet connection');
INSERT INTO LANG_LABEL VALUES ('appPhotoZone', 'Photos');
INSERT INTO LANG_LABEL VALUES ('appPleaseReInstall', 'Please reinstall the app');
INSERT INTO LANG_LABEL VALUES ('appPleaseReboot', 'Please restart the app');
INSERT INTO LANG_LABEL VALUES ('appSearchAll', 'All');
INSERT INTO LANG_LABEL VALUES ('appSearchNoData', 'Nothing found');
INSERT INTO LANG_LABEL VALUES ('appSelectAll', 'Select all');
INSERT INTO LANG_LABEL VALUES ('appSelectLanguage', 'Language');
INSERT INTO LANG_LABEL VALUES ('appSelectSearchCategory', 'Search in');
INSERT INTO LANG_LABEL VALUES ('appTabECatalog', 'E-catalogue');
INSERT INTO LANG_LABEL VALUES ('appTabPhotos', 'Photos');
INSERT INTO LANG_LABEL VALUES ('appTabVideo', 'Videos');
INSERT INTO LANG_LABEL VALUES ('appTabWebsite', 'Website');
INSERT INTO LANG_LABEL VALUES ('appTitleDial', 'Call');
INSERT INTO LANG_LABEL VALUES ('appUnzipMessage', 'Unpacking...');
INSERT INTO LANG_LABEL VALUES ('appVideoZone', 'Videos');
INSERT INTO LANG_LABEL VALUES ('popup_menu_a_grid2', '2 columns');
INSERT INTO LANG_LABEL VALUES ('popup_menu_a_grid3', '3/4 columns');
INSERT INTO LANG_LABEL VALUES ('popup_menu_a_inquiry', 'Inquiry');
INSERT INTO LANG_LABEL VALUES ('popup_menu_a_list', 'List');
INSERT INTO LANG_LABEL VALUES ('popup_menu_a_mail', 'E-mail');
INSERT INTO LANG_LABEL VALUES ('popup_menu_a_mysourcetext', 'My files');

INSERT INTO APP_MENU VALUES ('1', 'Product photos', 'image', '301', 1);
INSERT INTO APP_MENU VALUES ('2', 'Videos', 'video', '401', 2);
INSERT INTO APP_MENU VALUES ('3', 'E-catalogues', 'ecatalog', '501', 3);
INSERT INTO APP_MENU VALUES ('4', 'Our website', 'web_thumb', '303', 4);

-- Pumps (11) > Centrifugal pumps (12) > Industrial line (13); Pumps > Gear pumps (14);
-- Valves (15); Dealer corner (16, locked); Product videos (21); Catalogues (31); Partner videos (25, locked).
INSERT INTO CATEGORY VALUES ('11', '0', '88', 'Pumps', 'pump range', '301', 1, 'N');
INSERT INTO CATEGORY VALUES ('12', '11', '88', 'Centrifugal pumps', 'centrifugal', '301', 1, 'N');
INSERT INTO CATEGORY VALUES ('13', '12', '88', 'Industrial line', 'industry', '303', 1, 'N');
INSERT INTO CATEGORY VALUES ('14', '11', '88', 'Gear pumps', 'gear', '302', 2, 'N');
INSERT INTO CATEGORY VALUES ('15', '0', '88', 'Valves', 'valve range', '304', 2, 'N');
INSERT INTO CATEGORY VALUES ('16', '0', '88', 'Dealer corner', 'dealers only', '306', 3, 'Y');
INSERT INTO CATEGORY VALUES ('21', '0', '88', 'Product videos', 'films', '401', 4, 'N');
INSERT INTO CATEGORY VALUES ('31', '0', '88', 'Catalogues', 'brochures', '501', 5, 'N');
INSERT INTO CATEGORY VALUES ('25', '0', '88', 'Partner videos', 'partners only', '402', 6, 'Y');

INSERT INTO CONTENT VALUES ('301', 'image', 'Stainless centrifugal pump', 'Quiet motor with a polished housing.',
	'http://img.catalog.example/photo/1024x768-p301.jpg', 'http://img.catalog.example/photo/320x320xf-p301.jpg', '', '401', 1);
INSERT INTO CONTENT VALUES ('302', 'image', 'Compact gear pump', 'Cast iron body for heavy oil transfer.',
	'http://img.catalog.example/photo/1024x768-p302.jpg', 'http://img.catalog.example/photo/320x320xf-p302.jpg', '', '0', 2);
INSERT INTO CONTENT VALUES ('303', 'image', 'Horizontal multistage pump', 'Five impellers on one shaft for high pressure.',
	'http://img.catalog.example/photo/1024x768-p303.jpg', 'http://img.catalog.example/photo/320x320xf-p303.jpg', '', '0', 3);
INSERT INTO CONTENT VALUES ('304', 'image', 'Brass ball valve', 'Quarter turn handle for water lines.',
	'http://img.catalog.example/photo/1024x768-p304.jpg', 'http://img.catalog.example/photo/320x320xf-p304.jpg', '', '0', 4);
INSERT INTO CONTENT VALUES ('305', 'image', 'Butterfly valve', 'Wafer body with a rubber seat.',
	'http://img.catalog.example/photo/1024x768-p305.jpg', 'http://img.catalog.example/photo/320x320xf-p305.jpg', '', '0', 5);
INSERT INTO CONTENT VALUES ('306', 'image', 'Prototype dosing pump', 'Preview model shown to dealers only.',
	'http://img.catalog.example/photo/1024x768-p306.jpg', 'http://img.catalog.example/photo/320x320xf-p306.jpg', '', '0', 6);
INSERT INTO CONTENT VALUES ('401', 'video', 'Pump installation guide', 'Step by step mounting of a centrifugal pump.',
	'http://video.catalog.example/video/v401.mp4', 'http://img.catalog.example/video/279x156-v401.jpg', 'v401.mp4', '0', 7);
INSERT INTO CONTENT VALUES ('402', 'video', 'Valve maintenance tips', 'Cleaning and replacing the valve seat.',
	'http://video.catalog.example/video/v402.mp4', 'http://img.catalog.example/video/279x156-v402.jpg', 'v402.mp4', '0', 8);
INSERT INTO CONTENT VALUES ('501', 'ecatalog', 'Pump catalogue 2024', 'All pump series with data sheets.',
	'http://ecatalog.example/EC01', 'http://img.catalog.example/ecatalog/320x320xf-ec01.jpg', '', '0', 9);
INSERT INTO CONTENT VALUES ('502', 'ecatalog', 'Valve catalogue', 'Ball, butterfly and gate valves.',
	'http://ecatalog.example/EC02', 'http://img.catalog.example/ecatalog/320x320xf-ec02.jpg', '', '0', 10);
INSERT INTO CONTENT VALUES ('601', 'panorama', 'Factory panorama', 'A walk through our assembly hall.',
	'http://img.catalog.example/panorama/2048x1024-pano601.jpg', 'http://img.catalog.example/panorama/320x320xf-pano601.jpg', '', '0', 11);
INSERT INTO CONTENT VALUES ('602', '3dlink', 'Pump in 3D', 'Turn the pump model around in your browser.',
	'http://web.catalog.example/model/pump-3d.html', 'http://img.catalog.example/model/320x320xf-model602.jpg', '', '0', 12);

-- Each mapping repeats its content's title and description (the search screens match these).
INSERT INTO CONTENT_CATE_MAPPING SELECT ID, '13', TITLE, DESCRIPTION FROM CONTENT WHERE ID = '301';
INSERT INTO CONTENT_CATE_MAPPING SELECT ID, '13', TITLE, DESCRIPTION FROM CONTENT WHERE ID = '303';
INSERT INTO CONTENT_CATE_MAPPING SELECT ID, '14', TITLE, DESCRIPTION FROM CONTENT WHERE ID = '302';
INSERT INTO CONTENT_CATE_MAPPING SELECT ID, '15', TITLE, DESCRIPTION FROM CONTENT WHERE ID = '304';
INSERT INTO CONTENT_CATE_MAPPING SELECT ID, '15', TITLE, DESCRIPTION FROM CONTENT WHERE ID = '305';
INSERT INTO CONTENT_CATE_MAPPING SELECT ID, '16', TITLE, DESCRIPTION FROM CONTENT WHERE ID = '306';
INSERT INTO CONTENT_CATE_MAPPING SELECT ID, '21', TITLE, DESCRIPTION FROM CONTENT WHERE ID = '401';
INSERT INTO CONTENT_CATE_MAPPING SELECT ID, '21', TITLE, DESCRIPTION FROM CONTENT WHERE ID = '402';
INSERT INTO CONTENT_CATE_MAPPING SELECT ID, '31', TITLE, DESCRIPTION FROM CONTENT WHERE ID = '501';
INSERT INTO CONTENT_CATE_MAPPING SELECT ID, '31', TITLE, DESCRIPTION FROM CONTENT WHERE ID = '502';
