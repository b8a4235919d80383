/*
 * The reader page's functions that the app calls by name (ChapterFragment, ChapterPreviewFragment):
 * initHorizontalDirection(), and computeLastReadCfi() and scrollToCfi(cfi) through the strings
 * callComputeLastReadCfi and callScrollToCfi. A "cfi" here is the path of element indexes from
 * <body> to the first element on screen, e.g. "/3/0/2"; it never contains the word "percent",
 * which marks the app's own percent positions.
 */

/** Lays the chapter out in columns one screen wide and reports the page count to the app. */
function initHorizontalDirection() {
    var width = window.innerWidth;
    var body = document.body;
    body.style.boxSizing = 'border-box';
    body.style.height = window.innerHeight + 'px';
    body.style.padding = '16px';
    body.style.columnWidth = (width - 32) + 'px';
    body.style.columnGap = '32px';
    body.style.columnFill = 'auto';
    var pages = Math.max(1, Math.round(document.documentElement.scrollWidth / width));
    if (window.ChapterPageFragment) {
        ChapterPageFragment.setHorizontalPageCount(pages);
    } else if (window.WebViewPager && WebViewPager.setHorizontalPageCount) {
        WebViewPager.setHorizontalPageCount(pages);
    }
}

function isHorizontal() {
    return document.body.style.columnWidth !== '';
}

/** The first element without element children that reaches into the screen. */
function firstVisibleElement() {
    var all = document.body.getElementsByTagName('*');
    for (var i = 0; i < all.length; i++) {
        var el = all[i];
        if (el.children.length > 0) continue;
        var rect = el.getBoundingClientRect();
        if (isHorizontal() ? rect.right > 0 : rect.bottom > 0) return el;
    }
    return null;
}

/** Reports the position of the first element on screen to ChapterPageFragment.storeLastReadCfi. */
function computeLastReadCfi() {
    var el = firstVisibleElement();
    if (el === null || !window.ChapterPageFragment) return;
    var path = '';
    while (el !== document.body) {
        path = '/' + Array.prototype.indexOf.call(el.parentElement.children, el) + path;
        el = el.parentElement;
    }
    ChapterPageFragment.storeLastReadCfi(path);
}

/** Brings the element at a path made by computeLastReadCfi onto the screen. */
function scrollToCfi(cfi) {
    var el = document.body;
    var steps = cfi.split('/');
    for (var i = 1; i < steps.length; i++) {
        el = el.children[parseInt(steps[i], 10)];
        if (!el) return;
    }
    if (isHorizontal()) {
        var page = Math.floor((el.getBoundingClientRect().left + window.scrollX) / window.innerWidth);
        if (window.WebViewPager && WebViewPager.setCurrentPage) {
            WebViewPager.setCurrentPage(page);
        } else {
            window.scrollTo(page * window.innerWidth, 0);
        }
    } else {
        window.scrollTo(0, el.getBoundingClientRect().top + window.scrollY);
    }
}
