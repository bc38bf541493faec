// Shows one exercise of the resource API; the page's address ends in #host=…&ssk=…&app=…&exerciseId=…
var params = {};
location.hash.substring(1).split('&').forEach(function (kv) {
    var i = kv.indexOf('=');
    if (i > 0) params[kv.substring(0, i)] = decodeURIComponent(kv.substring(i + 1));
});
var letters = 'ABCDEFGHIJKL';

function showExercise(host, withAnalysis, done) {
    var box = document.getElementById('exercise');
    var xhr = new XMLHttpRequest();
    xhr.open('GET', host + '/index.php?r=dsapi/sjob/getExerciseDetail&ssk=' + encodeURIComponent(params.ssk)
        + '&app=' + encodeURIComponent(params.app || '') + '&exerciseId=' + encodeURIComponent(params.exerciseId));
    xhr.onload = function () {
        var res = JSON.parse(xhr.responseText);
        if (res.status == 0 && res.data) {
            box.innerHTML = render(res.data, withAnalysis);
        } else {
            box.textContent = res.msg || '加载失败';
        }
        if (done) done();
    };
    xhr.onerror = function () {
        box.textContent = '加载失败';
    };
    xhr.send();
}

function render(e, withAnalysis) {
    var html = '<div class="text">' + e.text + '</div>';
    (e.item || []).forEach(function (item) {
        if (item.text) html += '<div class="text">' + item.text + '</div>';
        var ids = [];
        (item.question || []).forEach(function (q) {
            (q.options || []).forEach(function (o, i) {
                ids.push(String(o.id));
                html += '<div class="option">' + letters.charAt(i) + (o.text ? '. ' + o.text : '') + '</div>';
            });
        });
        if (withAnalysis) {
            var answer = (item.answer || []).map(function (id) {
                return letters.charAt(ids.indexOf(String(id)));
            }).join('');
            html += '<div class="answer">答案：' + answer + '</div>'
                + '<div class="analysis">解析：' + (item.analysis || '无') + '</div>';
        }
    });
    return html;
}
