-- Traditional Chinese rows of the content database (after schema.sql); same ids as en.sql.

INSERT INTO COMPANY VALUES ('88', '海灣流體工業', '+886-2-2345-6789', '+886-2-2345-6790',
	'台北市海港路12號', 'http://www.harborflow.example/', 'sales@harborflow.example', '12345678',
	'http://www.harborflow.example/mobile.html', 'http://img.catalog.example/card/600x360-namecard.jpg',
	'幫浦, 閥門, 流體控制', '301,305,401');
INSERT INTO COMPANY VALUES ('89', '海灣流體貿易', '+886-7-3456-7890', '+886-7-3456-7891',
	'高雄市港口街8號', 'http://trading.harborflow.example/', 'trade@harborflow.example', '',
	'http://trading.harborflow.example/mobile.html', '', '', '');

INSERT INTO LANG_LABEL VALUES ('appBtnCancel', '取消');
INSERT INTO LANG_LABEL VALUES ('appBtnCancelDownload', '取消下載');
INSERT INTO LANG_LABEL VALUES ('appBtnClose', '關閉');
INSERT INTO LANG_LABEL VALUES ('appBtnDelete', '刪除');
INSERT INTO LANG_LABEL VALUES ('appBtnDownloadCatalog', '下載型錄');
INSERT INTO LANG_LABEL VALUES ('appBtnDownloadVideo', '下載影片');
INSERT INTO LANG_LABEL VALUES ('appBtnOK', '確定');
INSERT INTO LANG_LABEL VALUES ('appBtnSearch', '搜尋');
INSERT INTO LANG_LABEL VALUES ('appBtnSelect', '選取');
INSERT INTO LANG_LABEL VALUES ('appBtnViewNow', '立即瀏覽');
INSERT INTO LANG_LABEL VALUES ('appCategoryZone', '分類');
INSERT INTO LANG_LABEL VALUES ('appCompanyName', '海灣流體工業');
INSERT INTO LANG_LABEL VALUES ('appECatalogZone', '電子型錄');
INSERT INTO LANG_LABEL VALUES ('appFileDeleteIng', '檔案刪除中...');
INSERT INTO LANG_LABEL VALUES ('appFileDeleteOK', '檔案已刪除');
INSERT INTO LANG_LABEL VALUES ('appInfoAddress', '地址');
INSERT INTO LANG_LABEL VALUES ('appInfoCategory', '產品');
INSERT INTO LANG_LABEL VALUES ('appInfoFax', '傳真');
INSERT INTO LANG_LABEL VALUES ('appInfoTel', '電話');
INSERT INTO LANG_LABEL VALUES ('appKeyWorldPlaceHold', '請輸入關鍵字');
INSERT INTO LANG_LABEL VALUES ('appLabelCompany', '公司');
INSERT INTO LANG_LABEL VALUES ('appLabelIntroduction', '公司簡介');
INSERT INTO LANG_LABEL VALUES ('appLabelNamecard', '名片');
INSERT INTO LANG_LABEL VALUES ('appLabelQQ', 'QQ');
INSERT INTO LANG_LABEL VALUES ('appMenuFile', '我的檔案');
INSERT INTO LANG_LABEL VALUES ('appMissFileSystem', '無法使用儲存空間');
INSERT INTO LANG_LABEL VALUES ('appMsgPleaseKeyWord', '請輸入關鍵字');
INSERT INTO LANG_LABEL VALUES ('appNoInternetTitle', '無網路連線');
INSERT INTO LANG_LABEL VALUES ('appPhotoZone', '產品圖片');
INSERT INTO LANG_LABEL VALUES ('appPleaseReInstall', '請重新安裝程式');
INSERT INTO LANG_LABEL VALUES ('appPleaseReboot', '請重新啟動程式');
INSERT INTO LANG_LABEL VALUES ('appSearchAll', '全部');
INSERT INTO LANG_LABEL VALUES ('appSearchNoData', '查無資料');
INSERT INTO LANG_LABEL VALUES ('appSelectAll', '全選');
INSERT INTO LANG_LABEL VALUES ('appSelectLanguage', '選擇語言');
INSERT INTO LANG_LABEL VALUES ('appSelectSearchCategory', '搜尋分類');
INSERT INTO LANG_LABEL VALUES ('appTabECatalog', '電子型錄');
INSERT INTO LANG_LABEL VALUES ('appTabPhotos', '圖片');
INSERT INTO LANG_LABEL VALUES ('appTabVideo', '影片');
INSERT INTO LANG_LABEL VALUES ('appTabWebsite', '網站');
INSERT INTO LANG_LABEL VALUES ('appTitleDial', '撥打電話');
INSERT INTO LANG_LABEL VALUES ('appUnzipMessage', '解壓縮中...');
INSERT INTO LANG_LABEL VALUES ('appVideoZone', '影片專區');
INSERT INTO LANG_LABEL VALUES ('popup_menu_a_grid2', '兩欄');
INSERT INTO LANG_LABEL VALUES ('popup_menu_a_grid3', '三/四欄');
INSERT INTO LANG_LABEL VALUES ('popup_menu_a_inquiry', '線上詢價');
INSERT INTO LANG_LABEL VALUES ('popup_menu_a_list', '列表');
INSERT INTO LANG_LABEL VALUES ('popup_menu_a_mail', '電子郵件');
INSERT INTO LANG_LABEL VALUES ('popup_menu_a_mysourcetext', '我的檔案');

INSERT INTO APP_MENU VALUES ('1', '產品圖片', 'image', '301', 1);
INSERT INTO APP_MENU VALUES ('2', '影片', 'video', '401', 2);
INSERT INTO APP_MENU VALUES ('3', '電子型錄', 'ecatalog', '501', 3);
INSERT INTO APP_MENU VALUES ('4', '公司網站', 'web_thumb', '303', 4);

-- 幫浦 (11) > 離心幫浦 (12) > 工業系列 (13); 幫浦 > 齒輪幫浦 (14);
-- 閥門 (15); 經銷商專區 (16, locked); 產品影片 (21); 型錄 (31); 合作夥伴影片 (25, locked).
INSERT INTO CATEGORY VALUES ('11', '0', '88', '幫浦', '泵浦', '301', 1, 'N');
INSERT INTO CATEGORY VALUES ('12', '11', '88', '離心幫浦', '離心', '301', 1, 'N');
INSERT INTO CATEGORY VALUES ('13', '12', '88', '工業系列', '工業', '303', 1, 'N');
INSERT INTO CATEGORY VALUES ('14', '11', '88', '齒輪幫浦', '齒輪', '302', 2, 'N');
INSERT INTO CATEGORY VALUES ('15', '0', '88', '閥門', '閥', '304', 2, 'N');
INSERT INTO CATEGORY VALUES ('16', '0', '88', '經銷商專區', '經銷商限定', '306', 3, 'Y');
INSERT INTO CATEGORY VALUES ('21', '0', '88', '產品影片', '影音', '401', 4, 'N');
INSERT INTO CATEGORY VALUES ('31', '0', '88', '型錄', '目錄', '501', 5, 'N');
INSERT INTO CATEGORY VALUES ('25', '0', '88', '合作夥伴影片', '夥伴限定', '402', 6, 'Y');

INSERT INTO CONTENT VALUES ('301', 'image', '不鏽鋼離心幫浦', '安靜馬達，拋光外殼。',
	'http://img.catalog.example/photo/1024x768-p301.jpg', 'http://img.catalog.example/photo/320x320xf-p301.jpg', '', '401', 1);
INSERT INTO CONTENT VALUES ('302', 'image', '小型齒輪幫浦', '鑄鐵本體，適合重油輸送。',
	'http://img.catalog.example/photo/1024x768-p302.jpg', 'http://img.catalog.example/photo/320x320xf-p302.jpg', '', '0', 2);
INSERT INTO CONTENT VALUES ('303', 'image', '臥式多段幫浦', '單軸五葉輪，提供高壓。',
	'http://img.catalog.example/photo/1024x768-p303.jpg', 'http://img.catalog.example/photo/320x320xf-p303.jpg', '', '0', 3);
INSERT INTO CONTENT VALUES ('304', 'image', '黃銅球閥', '四分之一轉把手，用於水管。',
	'http://img.catalog.example/photo/1024x768-p304.jpg', 'http://img.catalog.example/photo/320x320xf-p304.jpg', '', '0', 4);
INSERT INTO CONTENT VALUES ('305', 'image', '蝶閥', '對夾式閥體，橡膠閥座。',
	'http://img.catalog.example/photo/1024x768-p305.jpg', 'http://img.catalog.example/photo/320x320xf-p305.jpg', '', '0', 5);
INSERT INTO CONTENT VALUES ('306', 'image', '計量幫浦樣機', '僅供經銷商預覽的機型。',
	'http://img.catalog.example/photo/1024x768-p306.jpg', 'http://img.catalog.example/photo/320x320xf-p306.jpg', '', '0', 6);
INSERT INTO CONTENT VALUES ('401', 'video', '幫浦安裝教學', '離心幫浦的逐步安裝說明。',
	'http://video.catalog.example/video/v401.mp4', 'http://img.catalog.example/video/279x156-v401.jpg', 'v401.mp4', '0', 7);
INSERT INTO CONTENT VALUES ('402', 'video', '閥門保養要訣', '清潔與更換閥座。',
	'http://video.catalog.example/video/v402.mp4', 'http://img.catalog.example/video/279x156-v402.jpg', 'v402.mp4', '0', 8);
INSERT INTO CONTENT VALUES ('501', 'ecatalog', '2024 幫浦型錄', '全系列幫浦與規格表。',
	'http://ecatalog.example/EC01', 'http://img.catalog.example/ecatalog/320x320xf-ec01.jpg', '', '0', 9);
INSERT INTO CONTENT VALUES ('502', 'ecatalog', '閥門型錄', '球閥、蝶閥與閘閥。',
	'http://ecatalog.example/EC02', 'http://img.catalog.example/ecatalog/320x320xf-ec02.jpg', '', '0', 10);
INSERT INTO CONTENT VALUES ('601', 'panorama', '工廠環景', '走進我們的組裝廠房。',
	'http://img.catalog.example/panorama/2048x1024-pano601.jpg', 'http://img.catalog.example/panorama/320x320xf-pano601.jpg', '', '0', 11);
INSERT INTO CONTENT VALUES ('602', '3dlink', '3D 幫浦', '在瀏覽器中旋轉幫浦模型。',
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
