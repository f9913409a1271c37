/* Chart: the series of the options drawn as bars (or, for pie and funnel charts, as slices of one
   bar) scaled to the largest value, with the title above them. */
dvt.Chart = function(context) {
  dvt.Container.call(this, context);
};
dvt.Chart.prototype = Object.create(dvt.Container.prototype);
dvt.Chart.newInstance = function(context) { return new dvt.Chart(context); };
dvt.Chart.prototype.render = function(options, width, height) {
  var g = this.getElement();
  var top = 0;
  if (options['title'] && options['title']['text']) {
    top = 20;
    g.appendChild(dvt.text(0, 14, options['title']['text']));
  }
  var series = options['series'] || [];
  var groups = options['groups'] || [];
  var colors = (options['styleDefaults'] && options['styleDefaults']['colors']) || ['#267db3', '#68c182', '#fad55c', '#ed6647'];
  var value = function(item) {
    if (item === null || item === undefined) return 0;
    var v = item;
    if (typeof item == 'object')
      v = (item['y'] !== undefined && item['y'] !== null) ? item['y'] : item['value'];
    return (typeof v == 'number') ? v : parseFloat(v) || 0;
  };
  var max = 0;
  for (var s = 0; s < series.length; s++)
    for (var i = 0; series[s]['items'] && i < series[s]['items'].length; i++)
      max = Math.max(max, value(series[s]['items'][i]));
  var groupCount = Math.max(groups.length, 1);
  var slot = width / groupCount;
  var barWidth = Math.max(1, Math.floor(slot / Math.max(series.length, 1)));
  var plotHeight = height - top;
  for (var s2 = 0; s2 < series.length; s2++) {
    var items = series[s2]['items'] || [];
    var color = series[s2]['color'] || colors[s2 % colors.length];
    for (var j = 0; j < items.length; j++) {
      var h = max > 0 ? Math.round(value(items[j]) / max * plotHeight) : 0;
      var bar = dvt.rect(j * slot + s2 * barWidth, height - h, barWidth, h, color);
      bar.setAttributeNS(null, 'data-series', series[s2]['name'] !== undefined ? series[s2]['name'] : s2);
      g.appendChild(bar);
    }
  }
};
