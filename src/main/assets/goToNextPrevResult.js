/*
 * Search-result navigation for the article page (Artykul). Loaded after jQuery and jquery.mark.
 * Artykul's injected scripts assign $results (the <mark> elements of the current query) and
 * step currentIndex forward/back, wrapping it into 0..$results.length-1, then call jumpTo().
 */
var currentIndex = 0;
var $results = window.jQuery ? jQuery() : [];
var currentClass = "current";
var offsetTop = 60;

function jumpTo() {
    if (!$results || !$results.length) {
        return;
    }
    $results.removeClass(currentClass);
    var $current = $results.eq(currentIndex);
    if (!$current.length) {
        return;
    }
    $current.addClass(currentClass);

    // A hit inside a collapsed h2 section: show the section's top-level element first.
    var $top = $current.parentsUntil(".fr-view").last();
    if (!$top.length) {
        $top = $current;
    }
    if ($top.css("display") === "none") {
        $top.css("display", "block");
    }

    var position = $current.offset().top - offsetTop;
    window.scrollTo(0, position > 0 ? position : 0);
}
