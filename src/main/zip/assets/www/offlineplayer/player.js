// Catalogue player: index.html?xmlfn=ID loads ID.xml from this folder and shows its pages.
// <catalog title="..."><page img="422/ID/p1.jpg" video="../offlineplayer/422/ID/v1.mp4"/></catalog>
// img is relative to this folder; a video is handed to the app through window.android.js.
(function () {
	var pages = [], index = 0;
	function $(id) { return document.getElementById(id); }

	function param(name) {
		var m = new RegExp('[?&]' + name + '=([^&#]*)').exec(location.search);
		return m ? decodeURIComponent(m[1]) : null;
	}

	function show(i) {
		if (i < 0 || i >= pages.length) return;
		index = i;
		$('page').src = pages[i].img;
		$('count').textContent = (i + 1) + '/' + pages.length;
		$('video').style.display = pages[i].video ? '' : 'none';
		$('prev').disabled = i === 0;
		$('next').disabled = i === pages.length - 1;
	}

	$('prev').onclick = function () { show(index - 1); };
	$('next').onclick = function () { show(index + 1); };
	$('video').onclick = function () {
		if (window.android) window.android.js(pages[index].video);
	};

	var id = param('xmlfn');
	var xhr = new XMLHttpRequest();
	xhr.open('GET', id + '.xml', true);
	xhr.onreadystatechange = function () {
		if (xhr.readyState !== 4) return;
		var doc = xhr.responseText ? new DOMParser().parseFromString(xhr.responseText, 'text/xml') : null;
		var root = doc && doc.getElementsByTagName('catalog')[0];
		if (!root) { $('msg').textContent = 'Cannot read ' + id + '.xml'; return; }
		$('title').textContent = root.getAttribute('title') || id;
		var list = root.getElementsByTagName('page');
		for (var i = 0; i < list.length; i++) {
			pages.push({ img: list[i].getAttribute('img'), video: list[i].getAttribute('video') });
		}
		show(0);
	};
	xhr.send();
})();
