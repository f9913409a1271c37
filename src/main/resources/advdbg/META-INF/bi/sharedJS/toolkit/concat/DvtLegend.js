/* Legend: a title, then one row a legend item (a colored square and its text), section by
   section. */
dvt.Legend = function(context) {
  dvt.Container.call(this, context);
};
dvt.Legend.prototype = Object.create(dvt.Container.prototype);
dvt.Legend.newInstance = function(context) { return new dvt.Legend(context); };
dvt.Legend.prototype.render = function(options, width, height) {
  var legend = options['legend'] || options;
  var y = 0;
  var row = 16;
  var g = this.getElement();
  if (legend['title']) {
    y += row;
    g.appendChild(dvt.text(0, y - 4, legend['title'], legend['titleStyle']));
  }
  var addSections = function(sections) {
    for (var i = 0; sections && i < sections.length; i++) {
      var section = sections[i];
      if (section['title']) {
        y += row;
        g.appendChild(dvt.text(0, y - 4, section['title'], section['titleStyle']));
      }
      var items = section['items'] || [];
      for (var j = 0; j < items.length; j++) {
        y += row;
        g.appendChild(dvt.rect(0, y - 12, 10, 10, items[j]['color'] || '#808080'));
        g.appendChild(dvt.text(14, y - 3, items[j]['text'] || '', legend['textStyle']));
      }
      addSections(section['sections']);
    }
  };
  addSections(legend['sections']);
};
